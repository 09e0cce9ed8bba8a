/*
 * Delivers BackgroundTask messages on its looper thread: code 1 passes arguments[0], the result,
 * to finish; code 2 passes the progress values to onProgressUpdate; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class InternalHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        TaskMessage taskMessage = (TaskMessage) msg.obj;
        switch (msg.what) {
            case 1:
                taskMessage.task.finish(taskMessage.arguments[0]);
                break;

            case 2:
                taskMessage.task.onProgressUpdate(taskMessage.arguments);
                break;
        }
    }

}
