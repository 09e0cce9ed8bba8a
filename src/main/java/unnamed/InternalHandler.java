package unnamed;

import android.os.Handler;
import android.os.Message;

class InternalHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        TaskMessage result = (TaskMessage) msg.obj;
        switch (msg.what) {
            case 1:
                result.task.finish2(result.arguments[0]);
                break;

            case 2:
                result.task.onProgressUpdate(result.arguments);
                break;
        }
    }

}
