/*
 * Applies the text from an input dialog when its button is clicked. The actionType picks a JSON
 * command built from the text and the device address, sends it through the owning activity and
 * mirrors the change locally. Codes 0 and 1 send an integer instance, codes 2 and 3 send a text
 * field, and every other code renames the device label and saves the label list.
 */
package app.dialog;

import app.model.DeviceInfo;
import app.model.LabelEntry;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.peltetix.android.easy_cool.Configure.DeviceView.Config_View_Activity;
import com.peltetix.android.easy_cool.Controls.HVAC_Activity;
import com.peltetix.android.easy_cool.EasyCool;

import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

/***
 *  This class process the results from an input ('text entry') dialog.
 *  It is associated with input dialogs rather than confirmation dialogs.
 */
public final class InputConfirmListener implements DialogInterface.OnClickListener
{
	public final DeviceInfo item;
	public final EditText input;
	public final AppCompatActivity target;
	/**
	 * Codes 0 to 3 require target to be a Config_View_Activity and all others an HVAC_Activity; a
	 * mismatch fails with ClassCastException at the cast.
	 */
	public final int actionType;
		
	public InputConfirmListener(final AppCompatActivity target, final EditText input, final DeviceInfo item, final int actionType)
	{
		this.actionType = actionType;
		this.target = target;
		this.input = input;
		this.item = item;
	}
	
	/**
	 * The clicked button id is not checked, so whichever button this listener is attached to runs
	 * the action.
	 */
	@Override
	public final void onClick(final DialogInterface dlgInterface, final int id)
	{
		final String text;
		String msg = "";
		
		switch(actionType)
		{
			case 0:
			{
				final Config_View_Activity activity = (Config_View_Activity) target;
				// Empty or non-numeric text sends and changes nothing.
				final int inst;
				try { inst = Integer.parseInt(input.getText().toString()); } catch (NumberFormatException e) { return; }
				// With address 5 and input "12" this sends {"Type": "UPD_INST", "address": 5,
				// "instance":12}.
				msg = "{\"Type\": \"UPD_INST\", \"address\": " + item.address + ", \"instance\":" + inst + "}";
				activity.deviceQuery.send(msg);
				item.deviceInstance = inst;
				((DeviceInfo) EasyCool.thingList.get(activity.index)).deviceInstance = inst;
				activity.adapter.notifyDataSetChanged();
				activity.populateList();
			} return;

			case 1:
			{
				final Config_View_Activity activity = (Config_View_Activity) target;
				final int inst;
				try { inst = Integer.parseInt(input.getText().toString()); } catch (NumberFormatException e) { return; }
				// Unlike case 0, the instance goes out as a JSON string, so input "3" yields
				// "instance":"3".
				msg = "{\"Type\": \"UPD_SYS_INST\", \"address\": " + item.address + ", \"instance\":\"" + inst + "\"}";
				activity.deviceQuery.send(msg);
				// Shown at once, as the device instance is
				item.systemInstance = inst;
				activity.populateList();
			} return;
			
			case 2:
			{
				final Config_View_Activity activity = (Config_View_Activity) target;
				text = input.getText().toString();
				// JSONObject.quote adds the enclosing quotes and escapes quotes and backslashes;
				// codes 2 and 3 differ only in the Field number.
				msg = "{\"Type\": \"UPD_CI\", \"address\":" + item.address + ", \"text\": " + JSONObject.quote(text) + ", \"Field\": 2}";
				activity.deviceQuery.send(msg);
			} return;
			
			case 3:
			{
				final Config_View_Activity activity = (Config_View_Activity) target;
				text = input.getText().toString();
				msg = "{\"Type\": \"UPD_CI\", \"address\":" + item.address + ", \"text\": " + JSONObject.quote(text) + ", \"Field\": 1}";
				activity.deviceQuery.send(msg);
			} return;
			
			// confirm input for labels
			default:
			{
				final HVAC_Activity activity = (HVAC_Activity) target;
				text = input.getText().toString();
				msg = "{\"Type\": \"UPD_LBL\", \"address\":" + item.address + ", \"text\":" + JSONObject.quote(text) + "}";
				activity.labelUpdatePending = true;
				activity.controller.send(msg);
				item.label = text;
				EasyCool.thingList.set(activity.selectedIndex, item);
				activity.binding.labelText.setText(item.label);
				final Context context = activity;
				// The device is matched to a stored entry by idLow against bank and idHigh against
				// address.
				final int group = item.idLow;
				final int index = item.idHigh;
				final String label = item.label;
				// update the stored label and persist the whole list
				for (int i = 0; i < EasyCool.thingPaths.size(); i++)
				{
					final LabelEntry entry = (LabelEntry) EasyCool.thingPaths.get(i);
					if (entry.bank == group && entry.address == index)
					{
						entry.label = label;
						EasyCool.thingPaths.set(i, entry);
						// The whole list is serialized with Gson and written under the key
						// LabelList in the private preferences file of the same name; apply writes
						// in the background.
						final SharedPreferences.Editor editor = context.getSharedPreferences("LabelList", Context.MODE_PRIVATE).edit();
						editor.putString("LabelList", new Gson().toJson(EasyCool.thingPaths));
						editor.apply();
						// Jumping i to the size ends the loop after the first match; with no match
						// nothing is saved.
						i = EasyCool.thingPaths.size();
					}
				}
			} return;
		}
	}
}
