/*
 * Animates a RefreshableListView margin step by step. Each message sets the margin to arg1 and
 * sends a follow-up with a smaller value until that value falls below the target. The target is
 * the list's target margin for code 0 and zero for any other code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.renrivex.antianxietylight.ui.RefreshableListView;

public class RefreshHandler extends Handler {

		final RefreshableListView listView;
		
		public RefreshHandler(RefreshableListView listView) {
			super();
			this.listView = listView;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			final int margin;
			switch (msg.what) {
			case 0:
				margin = RefreshableListView.getTargetMargin(listView);
				break;
			case 1:
				margin = 0;
				break;
			
			default:
				margin = 0;
				break;
			}
			
			// e.g. from 100 toward 0 the values go 100, 90, 81, 73 and so on; once the gap is
			// under 10 they drop by one until the target, and the next message below it stops the
			// chain.
			if (msg.arg1 >= margin) {
				RefreshableListView.setMargin(listView, msg.arg1);
				// move towards the target by a tenth of the remaining distance, at least by one
				final int step = (msg.arg1 - margin) / 10;
				if (step == 0) {
					RefreshableListView.getAnimationHandler(listView).sendMessage(
							RefreshableListView.getAnimationHandler(listView).obtainMessage(msg.what, msg.arg1 - 1, 0));
				} else {
					RefreshableListView.getAnimationHandler(listView).sendMessage(
							RefreshableListView.getAnimationHandler(listView).obtainMessage(msg.what, msg.arg1 - step, 0));
				}
			}
		}
		
	}
