/*
 * Carries a task and the values that a handler message delivers to it.
 */
package unnamed;

class TaskMessage {

    final BackgroundTask task;
    final Object arguments[];

    TaskMessage(BackgroundTask task, Object... arguments) {
        this.task = task;
        this.arguments = arguments;
    }
}
