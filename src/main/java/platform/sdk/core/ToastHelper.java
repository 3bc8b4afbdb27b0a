/*
 * Shows a long, centred toast built from the bdp_dialog_visitor_bind_success layout. It fills the
 * tv_guest_title view with the user's display name and the txt_tip view with the given title.
 */
package platform.sdk.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import platform.sdk.core.res.ResourceIds;

import com.baidu.platformsdk.BDPlatformUser;

public class ToastHelper {
	/**
	 * 显示绑定成功的消息框
	 * 
	 * @param context
	 * @param user
	 * @param title
	 */
	public static void showVisitorBindToast(Context context,
			BDPlatformUser user, String title) {
		// A null user shows nothing. A null title leaves txt_tip with whatever text the layout
		// defines.
		if (user == null) {
			return;
		}

		String guestTitle = user.getDisplayName();

		Toast toast = new Toast(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(ResourceIds.getLayoutId(context,
				"bdp_dialog_visitor_bind_success"), null);

		final TextView txtTitle = view.findViewById(ResourceIds
				.getId(context, "txt_tip"));

		final TextView txtUserTitle = view.findViewById(ResourceIds
				.getId(context, "tv_guest_title"));

		txtUserTitle.setText(guestTitle);

		if (title != null) {
			txtTitle.setText(title);
		}

		toast.setView(view);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
