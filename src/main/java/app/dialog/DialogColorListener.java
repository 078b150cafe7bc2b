/*
 * Colors a shown AlertDialog's buttons opaque black. The caseIndex decides whether the negative
 * button, the positive button or both get the color. The listener keeps its own reference to the
 * dialog and ignores the interface passed to onShow, so it must be registered on that same dialog.
 * The work is done on show rather than at build time because AlertDialog only hands out its
 * buttons once the dialog has been created, which happens as it is shown.
 */
package app.dialog;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/***
 *	This class responds to a Show event by setting the
 *	dialog's button text colors to black.
 */
public final class DialogColorListener implements DialogInterface.OnShowListener
{
	/**
	 * ARGB value: alpha 0xFF makes it fully opaque, and the zero red, green and blue bytes make it
	 * black.
	 */
	private static final int DefaultDialogTextColor = 0xFF000000;

	public final AlertDialog dialog;
	/**
	 * Picks which buttons are recolored; any value without its own case, negatives included, falls
	 * to the default branch.
	 */
	public final int caseIndex;
	
	public DialogColorListener(final AlertDialog dialog, final int caseIndex)
	{
		this.caseIndex = caseIndex;
		this.dialog = dialog;
	}
	
	/**
	 * Each branch fetches the buttons from the stored dialog. A button the dialog lacks comes back
	 * null, so the dialog must have every button its case touches.
	 */
	@Override
	public final void onShow(DialogInterface dlgInterface)
	{
		switch(caseIndex)
		{
			// Indices 0, 1, 2, 3, 5, 6, 9, 10, 13, 14 and 15 recolor both the negative and
			// positive buttons.
			case 0:
			{
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(DefaultDialogTextColor);
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(DefaultDialogTextColor);
				return;
			}
			// Indices 4, 7, 11, 12, 16, 17 and 18 recolor only the negative button, the same as
			// the default branch.
			case 12:
			{
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(DefaultDialogTextColor);
				return;
			}
			case 13:
			{
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(DefaultDialogTextColor);
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(DefaultDialogTextColor);
				return;
			}
			case 14:
			{
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(DefaultDialogTextColor);
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(DefaultDialogTextColor);
				return;
			}
			case 1:
			{
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(DefaultDialogTextColor);
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(DefaultDialogTextColor);
				return;
			}
			case 2:
			{
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(DefaultDialogTextColor);
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(DefaultDialogTextColor);
				return;
			}
			case 3:
			{
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(DefaultDialogTextColor);
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(DefaultDialogTextColor);
				return;
			}
			case 4:
			{
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(DefaultDialogTextColor);
				return;
			}
			case 5:
			{
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(DefaultDialogTextColor);
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(DefaultDialogTextColor);
				return;
			}
			case 6:
			{
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(DefaultDialogTextColor);
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(DefaultDialogTextColor);
				return;
			}
			case 7:
			{
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(DefaultDialogTextColor);
				return;
			}
			// Index 8 is the only case that recolors the positive button alone, leaving the
			// negative one unchanged.
			case 8:
			{
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(DefaultDialogTextColor);
				return;
			}
			case 9:
			{
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(DefaultDialogTextColor);
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(DefaultDialogTextColor);
				return;
			}
			case 10:
			{
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(DefaultDialogTextColor);
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(DefaultDialogTextColor);
				return;
			}
			case 11:
			{
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(DefaultDialogTextColor);
				return;
			}
			case 15:
			{
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(DefaultDialogTextColor);
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(DefaultDialogTextColor);
				return;
			}
			case 16:
			{
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(DefaultDialogTextColor);
				return;
			}
			case 17:
			{
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(DefaultDialogTextColor);
				return;
			}
			case 18:
			{
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(DefaultDialogTextColor);
				return;
			}
			default:
			{
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(DefaultDialogTextColor);
				return;
			}
		}
	}
}
