package app.dialog;

import device.DeviceInfo;
import device.LabelEntry;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.peltetix.android.easy_cool.Configure.DeviceView.Config_View_Activity;
import com.peltetix.android.easy_cool.Controls.HVAC_Activity;
import com.peltetix.android.easy_cool.EasyCool;

import org.json.JSONObject;

import ui.BaseActivity;

import json.GsonHelper;

/***
 *  This class process the results from an input ('text entry') dialog.
 *  It is associated with input dialogs rather than confirmation dialogs.
 */
public final class InputConfirmListener implements DialogInterface.OnClickListener
{
	public final DeviceInfo item;
	public final EditText input;
	public final BaseActivity target;
	public final int actionType;
		
	public InputConfirmListener(final BaseActivity target, final EditText input, final DeviceInfo item, final int actionType)
	{
		this.actionType = actionType;
		this.target = target;
		this.input = input;
		this.item = item;
	}
	
	@Override
	public final void onClick(final DialogInterface dlgInterface, final int id)
	{
		final String text;
		String msg = "";
		
		// actionType 0-3 need a Config_View_Activity target and any other value an HVAC_Activity.
		// A mismatch throws ClassCastException.
		switch(actionType)
		{
			case 0:
			{
				final Config_View_Activity activity = (Config_View_Activity) target;
				// Empty or non-numeric text throws NumberFormatException before anything is sent
				// or changed.
				final int inst = Integer.parseInt(input.getText().toString());
				// Numbers are concatenated unquoted. Only free text goes through JSONObject.quote.
				msg = "{\"Type\": \"UPD_INST\", \"address\": " + item.address + ", \"instance\":" + inst + "}";
				activity.connection.send(msg);
				// Both the dialog's item and the shared device list entry are updated, after the
				// message is sent.
				item.instance = inst;
				((DeviceInfo) EasyCool.deviceList.get(activity.deviceIndex)).instance = inst;
				activity.adapter.refresh();
				activity.updateViews();
			} return;

			case 1:
			{
				final Config_View_Activity activity = (Config_View_Activity) target;
				final int inst = Integer.parseInt(input.getText().toString());
				// Unlike UPD_INST, the instance goes out as a JSON string. 5 becomes
				// "instance":"5".
				msg = "{\"Type\": \"UPD_SYS_INST\", \"address\": " + item.address + ", \"instance\":\"" + inst + "\"}";
				activity.connection.send(msg);
			} return;
			
			case 2:
			{
				final Config_View_Activity activity = (Config_View_Activity) target;
				text = input.getText().toString();
				// quote escapes quotes and backslashes, so typed text cannot break the message.
				msg = "{\"Type\": \"UPD_CI\", \"address\":" + item.address + ", \"text\": " + JSONObject.quote(text) + ", \"Field\": 2}";
				activity.connection.send(msg);
			} return;
			
			case 3:
			{
				final Config_View_Activity activity = (Config_View_Activity) target;
				text = input.getText().toString();
				msg = "{\"Type\": \"UPD_CI\", \"address\":" + item.address + ", \"text\": " + JSONObject.quote(text) + ", \"Field\": 1}";
				activity.connection.send(msg);
			} return;
			
			// confirm input for labels
			default:
			{
				final HVAC_Activity activity = (HVAC_Activity) target;
				text = input.getText().toString();
				msg = "{\"Type\": \"UPD_LBL\", \"address\":" + item.address + ", \"text\":" + JSONObject.quote(text) + "}";
				// Set before sending, so it is already true when any reply arrives.
				activity.labelUpdatePending = true;
				activity.connection.send(msg);
				item.label = text;
				EasyCool.deviceList.set(activity.deviceIndex, item);
				activity.binding.labelText.setText(item.label);
				final Context context = activity.context;
				final int group = item.labelGroup;
				final int index = item.labelIndex;
				final String label = item.label;
				// update the stored label and persist the whole list
				for (int i = 0; i < EasyCool.labelList.size(); i++)
				{
					final LabelEntry entry = (LabelEntry) EasyCool.labelList.get(i);
					if (entry.group == group && entry.index == index)
					{
						entry.label = label;
						EasyCool.labelList.set(i, entry);
						// The whole label list is re-serialised into the "LabelList" preferences.
						// apply writes asynchronously.
						final SharedPreferences.Editor editor = context.getSharedPreferences("LabelList", 0).edit();
						editor.putString("LabelList", new GsonHelper().toJson(EasyCool.labelList));
						editor.apply();
						// Ends the loop after the first match. If nothing matches, nothing is
						// persisted.
						i = EasyCool.labelList.size();
					}
				}
			} return;
		}
	}
}
