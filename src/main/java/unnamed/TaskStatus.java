package unnamed;

/**
 * Indicates the current status of the task.each task can be in one
 * of the states followed.
 */
public enum TaskStatus {

    //Indicates that the task has not been executed yet.
    PENDING,

    //Indicates that the task is running.
    RUNNING,

    //Indicates that the task has finished.
    FINISHED;

}
