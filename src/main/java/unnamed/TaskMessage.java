package unnamed;

class TaskMessage {

    final BackgroundTask task;
    final Object arguments[];

    TaskMessage(BackgroundTask BackgroundTask, Object... argument) {
        task = BackgroundTask;
        arguments = argument;
    }
}
