package welrara.com.Option;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import welrara.com.AlarmClockVersionPro.R;

/**
 * Activity to design the colors and sizes of
 * the add alarm screen.
 *
 */
public class DesignAddAlarm extends ColorOptions {

	/**
	 * The application context is used for the views built in code and for toasts. The activity
	 * context below goes to the dialog builder and the color pickers, since dialogs need an
	 * activity context.
	 */
	private Context appContext;
	private Context activity;

	// TextViews
	private TextView	saveButton;
	private TextView	cancelButton;

	private TextView	bigWordText;
	private TextView	smallWordText;

	private TextView	firstColorText;
	private TextView	secondColorText;
	private TextView	changeBackGroundTypeText;

	private TextView	bigWordSizeText;
	private TextView	smallWordSizeText;
	private TextView	buttonSizeText;

	// layouts
	private LinearLayout	subLine;
	private LinearLayout	buttonLine1;
	private LinearLayout	buttonLine2;
	private LinearLayout	lineTextLayout;
	private LinearLayout	backgroundLayout;

	// seekbars
	private SeekBar	bigWordSeekBar;
	private SeekBar	smallWordSeekBar;
	private SeekBar	buttonSeekBar;

	/**
	 * This preference file is named after the package and is opened in onCreate. Every color and
	 * size key of this screen is read and written here, and each change is committed
	 * synchronously.
	 */
	private SharedPreferences	prefs;

	/**
	 * White from resources. It is the fallback color for the big word, both buttons and the button
	 * lines when no color is stored.
	 */
	private int	defaultColor;

	/**
	 * This method toggle the background type.
	 */
	private void toggleBackGroundType(boolean FristTime) {
		// A missing key reads as true. A stored true goes with the two-color gradient layout and
		// false with the single-color layout. Each branch below stores the opposite of the local
		// value, so the next call flips the layout.
		boolean type = prefs.getBoolean(getString(R.string.is_Add_BackGroundType2), true);

		// On the first call, from onCreate, the value is inverted beforehand so the branch
		// re-applies the stored layout instead of switching it. Example: a stored true becomes
		// false, the second branch runs, shows both color fields and stores true again.
		if (FristTime) {
			type = !type;
		}

		// A true value here switches to the single-color layout. The line text row and the second
		// color field are hidden, and the first field takes a weight of 2 to fill the row.
		if (type) {
			// now change to type 2
			lineTextLayout.setVisibility(View.GONE);
			firstColorText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f));
			secondColorText.setVisibility(View.GONE);
			changeBackGroundTypeText.setText(getString(R.string.DMABackGround2));
			prefs.edit().putBoolean(getString(R.string.is_Add_BackGroundType2), false).commit();

		} else {
			// now change to type 1
			lineTextLayout.setVisibility(View.VISIBLE);
			firstColorText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			secondColorText.setVisibility(View.VISIBLE);
			changeBackGroundTypeText.setText(getString(R.string.DMABackGround1));
			prefs.edit().putBoolean(getString(R.string.is_Add_BackGroundType2), true).commit();

		}

		// The inverse of type equals the value just stored, so the gradient is drawn only in the
		// two-color layout.
		updateBackground(!type);
	}

	/**
	 * loads the saved color and size of the big word
	 * from the preferences of the device and applies
	 * them to the referenced textviews.
	 */
	private void loadBigWordSettings() {

		// The stored size is a float but the bar holds an int, so it is truncated: 18.7 becomes
		// 18. With no stored size, the current text size passed through pixelsToSp is the start
		// value.
		bigWordText.setTextColor(prefs.getInt(getString(R.string.color_Add_BigWord), defaultColor));
		bigWordSeekBar.setProgress((int) prefs.getFloat(getString(R.string.Size_Add_BigWord),
				pixelsToSp(bigWordText.getTextSize())));
		// SeekBar.setProgress clamps to the bar's range, so the label and text size follow the
		// clamped progress rather than the stored value.
		bigWordSizeText.setText(bigWordSeekBar.getProgress() + " pixels");
		// The listener is registered only after the initial setProgress, so loading never writes
		// the size back to the preferences.
		bigWordText.setTextSize(bigWordSeekBar.getProgress());

		// register select change listier
		bigWordSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			/**
			 * Empty function
			 */
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			/**
			 * Save the selected size
			 */
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The size is stored only when a drag ends, so one drag writes once instead of on
				// every step.
				prefs.edit().putFloat(getString(R.string.Size_Add_BigWord), seekBar.getProgress()).commit();
			}
			
			/**
			 * Update the textview on real time
			 */
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Each step previews the size live without storing it.
				bigWordSizeText.setText(seekBar.getProgress() + " pixels");
				bigWordText.setTextSize(seekBar.getProgress());

			}
		});

	}

	@SuppressLint("NewApi")
	/**
	 * This method changes the background 
	 * of the layout view.
	 */
	private void updateBackground(boolean withSreadient) {

		// View.setBackground exists only from API 16 (Jelly Bean), which is why NewApi is
		// suppressed and the version is checked.
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;

		if (withSreadient && (currentapiVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN)) {
			// BOTTOM_TOP puts the first array entry at the bottom, so the second color sits at the
			// bottom and fades to the first at the top. Both colors are read from the text colors
			// of the two fields, so those must be updated before this method is called.
			GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { secondColorText
					.getTextColors().getDefaultColor(), firstColorText.getTextColors().getDefaultColor() });
			gd.setCornerRadius(0f);
			backgroundLayout.setBackground(gd);
		} else {

			// The solid fallback uses the first color. Below API 16 a requested gradient degrades
			// to this, and the toast tells the user.
			backgroundLayout.setBackgroundColor(firstColorText.getTextColors().getDefaultColor());

			if (withSreadient && (currentapiVersion < android.os.Build.VERSION_CODES.JELLY_BEAN)) {
				Toast.makeText(appContext, R.string.AndroidAPI_Older16, Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Load the saved sizes of the seekbars and
	 * set the values to the textviews.
	 */
	private void loadButtonSettings() {
		// One size key serves both buttons, and its default comes from the save button's current
		// size.
		saveButton.setTextColor(prefs.getInt(getString(R.string.color_Add_Save), defaultColor));
		cancelButton.setTextColor(prefs.getInt(getString(R.string.color_Add_Cancel), defaultColor));

		buttonSeekBar.setProgress((int) prefs.getFloat(getString(R.string.Size_Button),
				pixelsToSp(saveButton.getTextSize())));
		buttonSizeText.setText(buttonSeekBar.getProgress() + " pixels");
		// The same truncation and clamping apply as for the big word, and the listener is again
		// registered after the initial setProgress.
		saveButton.setTextSize(buttonSeekBar.getProgress());
		cancelButton.setTextSize(buttonSeekBar.getProgress());

		buttonSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			/**
			 * Empty method
			 */
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			/**
			 * Save the selected size
			 */
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The shared button size is stored only when a drag ends.
				prefs.edit().putFloat(getString(R.string.Size_Button), seekBar.getProgress()).commit();
			}
			
			/**
			 * Update the textview on real time
			 */
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				buttonSizeText.setText(seekBar.getProgress() + " pixels");
				saveButton.setTextSize(buttonSeekBar.getProgress());
				cancelButton.setTextSize(buttonSeekBar.getProgress());
			}
		});

	}

	/**
	 * This method shows the color selection dialog
	 * for the colors of the views.
	 */
	private void showColorChooser(final int viewId) {

		// if there aren't any colors, show color picker dialog
		if (hasNoColors())
			openColorPickerForView(viewId);
		else {
			// This is reached only when the palette has at least one color. With an empty palette
			// the custom picker opens directly.
			final RadioGroup rg = new RadioGroup(appContext);
			rg.setPadding(20, 0, 0, 0);
			// Buttons are added in palette order, so a button's child index is its palette index,
			// which the check listener relies on.
			for (int i = 0; i < selectedColors.size(); i++) {
				RadioButton button = new RadioButton(appContext);
				button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				button.setText(getString(R.string.TextColor) + " " + i);
				button.setTextColor(selectedColors.get(i));
				button.setButtonDrawable(R.drawable.btn_radio_holo_dark);
				rg.addView(button);
			}

			ScrollView sv = new ScrollView(appContext);
			sv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			sv.addView(rg);

			final Dialog dialog = createDialogBuilder(activity).setTitle(getString(R.string.choseColor)).setView(sv)
					.setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					})
					.setPositiveButton(getString(R.string.choseColor), new DialogInterface.OnClickListener() {
						/**
						 * This mehod opens the selected Color Picker to choose
						 * a custom color
						 */
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// now open the color picker
							openColorPickerForView(viewId);
							// clearCheck fires the check listener with -1. No child matches that,
							// so index is -1 and the guard below ignores it.
							rg.clearCheck();
						}
					}).create();

			// register the on check change to close the dialog
			rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				/**
				 * This held if any color was choosen from the user.
				 */
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Checking a radio button applies and stores the color at once and closes the
					// dialog, with no confirm step.
					int index = group.indexOfChild(rg.findViewById(checkedId));
					if (index != -1) {
						// viewId decides which element changes, and each branch writes the view
						// and its own key. For an id that matches none, nothing changes but the
						// dialog still closes.
						if (viewId == bigWordText.getId()) {
							bigWordText.setTextColor(selectedColors.get(index));
							prefs.edit().putInt(getString(R.string.color_Add_BigWord), selectedColors.get(index))
									.commit();
						} else if (viewId == smallWordText.getId()) {
							smallWordText.setTextColor(selectedColors.get(index));
							prefs.edit().putInt(getString(R.string.color_Add_SmallWord), selectedColors.get(index))
									.commit();
						} else if (viewId == subLine.getId()) {
							subLine.setBackgroundColor(selectedColors.get(index));
							prefs.edit().putInt(getString(R.string.color_Add_SubLine), selectedColors.get(index))
									.commit();
						} else if (viewId == buttonLine1.getId()) {
							buttonLine1.setBackgroundColor(selectedColors.get(index));
							// Both button lines share one key and always get the same color.
							buttonLine2.setBackgroundColor(selectedColors.get(index));
							prefs.edit().putInt(getString(R.string.color_Add_ButtonLine), selectedColors.get(index))
									.commit();
						} else if (viewId == saveButton.getId()) {
							saveButton.setTextColor(selectedColors.get(index));
							prefs.edit().putInt(getString(R.string.color_Add_Save), selectedColors.get(index))
									.commit();
						} else if (viewId == cancelButton.getId()) {
							cancelButton.setTextColor(selectedColors.get(index));
							prefs.edit().putInt(getString(R.string.color_Add_Cancel), selectedColors.get(index))
									.commit();
						} else if (viewId == firstColorText.getId()) {
							// The text color must be set first, because updateBackground reads the
							// colors from these fields. The stored flag decides whether a gradient
							// is drawn.
							firstColorText.setTextColor(selectedColors.get(index));
							boolean withSgrad = prefs.getBoolean(getString(R.string.is_Add_BackGroundType2), true);
							updateBackground(withSgrad);
							prefs.edit().putInt(getString(R.string.color_Add_FristColor), selectedColors.get(index))
									.commit();
						} else if (viewId == secondColorText.getId()) {
							secondColorText.setTextColor(selectedColors.get(index));
							boolean withSgrad = prefs.getBoolean(getString(R.string.is_Add_BackGroundType2), true);
							updateBackground(withSgrad);
							prefs.edit().putInt(getString(R.string.color_Add_SecondColor), selectedColors.get(index))
									.commit();
						}

						dialog.dismiss();
					}
				}
			});

			dialog.show();
		}

	}

	/**
	 * This method load from the device preferences
	 * the saved values for small word
	 */
	private void loadSmallWordSettings() {
		// The small word falls back to its own color resource, not to defaultColor.
		smallWordText.setTextColor(prefs.getInt(getString(R.string.color_Add_SmallWord),
				getResources().getColor(R.color.SmallWord)));
		smallWordSeekBar.setProgress((int) prefs.getFloat(getString(R.string.Size_Add_SmallWord),
				pixelsToSp(smallWordText.getTextSize())));
		// The same truncation and clamping apply, and the listener is registered after the initial
		// setProgress.
		smallWordSizeText.setText(smallWordSeekBar.getProgress() + " pixels");
		smallWordText.setTextSize(smallWordSeekBar.getProgress());

		smallWordSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				prefs.edit().putFloat(getString(R.string.Size_Add_SmallWord), seekBar.getProgress()).commit();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				smallWordSizeText.setText(seekBar.getProgress() + " pixels");
				smallWordText.setTextSize(seekBar.getProgress());
			}
		});

	}

	/**
	 * This method open the color pick to choose a color for a element
	 */
	@SuppressWarnings("deprecation")
	private void openColorPickerForView(int viewId) {
		// These view ids must be distinct: the first match wins, and an id matching none opens no
		// picker.
		if (viewId == bigWordText.getId())
			openBigWordColorPicker();
		else if (viewId == smallWordText.getId())
			openSmallWordColorPicker();
		else if (viewId == subLine.getId())
			openSubLinePicker();
		else if (viewId == buttonLine1.getId())
			openButtonLinePicker();
		else if (viewId == cancelButton.getId())
			openCancelColorPicker();
		else if (viewId == saveButton.getId())
			openSaveColorPicker();
		else if (viewId == firstColorText.getId())
			openFirstColorPicker();
		else if (viewId == secondColorText.getId())
			openSecondColorPicker();
	}

	/**
	 * Open the color pick to choose a color for
	 * the first color
	 */
	private void openFirstColorPicker() {

		// The picker opens on the field's current color. The text color is set before
		// updateBackground so the background picks up the new color. Cancel leaves everything
		// unchanged.
		yuku.ambilwarna.AmbilWarnaDialog colorPickerDialog = new yuku.ambilwarna.AmbilWarnaDialog(activity, firstColorText.getTextColors()
				.getDefaultColor(), new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {

			}

			@Override
			public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
				// remove old color and add the new color
				removeColor(firstColorText.getTextColors().getDefaultColor());
				addColor(color);
				firstColorText.setTextColor(color);

				boolean withSgrad = prefs.getBoolean(getString(R.string.is_Add_BackGroundType2), true);
				updateBackground(withSgrad);

				prefs.edit().putInt(getString(R.string.color_Add_FristColor), color).commit();
			}
		});
		colorPickerDialog.show();

	}

	/**
	 * Open the color picker for the second background
	 * color.
	 */
	private void openSecondColorPicker() {

		// Same order as the first color: the field is updated first, then the background is
		// redrawn from it.
		yuku.ambilwarna.AmbilWarnaDialog colorPickerDialog = new yuku.ambilwarna.AmbilWarnaDialog(activity, secondColorText.getTextColors()
				.getDefaultColor(), new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {
			}

			@Override
			public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
				// remove old color and add the new color
				removeColor(secondColorText.getTextColors().getDefaultColor());
				addColor(color);
				secondColorText.setTextColor(color);

				boolean withSgrad = prefs.getBoolean(getString(R.string.is_Add_BackGroundType2), true);
				updateBackground(withSgrad);

				prefs.edit().putInt(getString(R.string.color_Add_SecondColor), color).commit();
			}
		});
		colorPickerDialog.show();

	}

	/**
	 * This method open the color picker for a 
	 * big word color
	 */
	private void openBigWordColorPicker() {

		yuku.ambilwarna.AmbilWarnaDialog colorPickerDialog = new yuku.ambilwarna.AmbilWarnaDialog(activity, bigWordText.getTextColors()
				.getDefaultColor(), new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {
			}

			@Override
			public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
				// remove old color and add the new color
				removeColor(bigWordText.getTextColors().getDefaultColor());
				addColor(color);
				bigWordText.setTextColor(color);

				prefs.edit().putInt(getString(R.string.color_Add_BigWord), color).commit();
			}
		});
		colorPickerDialog.show();
	}

	/**
	 * This method open the color picker for the small word
	 */
	private void openSmallWordColorPicker() {

		yuku.ambilwarna.AmbilWarnaDialog colorPickerDialog = new yuku.ambilwarna.AmbilWarnaDialog(activity, smallWordText.getTextColors()
				.getDefaultColor(), new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {
			}

			@Override
			public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
				// remove old color and add the new color
				removeColor(smallWordText.getTextColors().getDefaultColor());
				addColor(color);
				smallWordText.setTextColor(color);

				prefs.edit().putInt(getString(R.string.color_Add_SmallWord), color).commit();
			}
		});
		colorPickerDialog.show();

	}

	/**
	 * This method open the color picker for the
	 * sub line color
	 */
	@SuppressWarnings("deprecation")
	private void openSubLinePicker() {

		// A layout has no readable color like a text field, so the current color comes from the
		// preferences with the same ThinLine fallback as in onCreate. The two fallbacks must stay
		// equal, or the picker and the palette removal would use a color other than the one shown.
		yuku.ambilwarna.AmbilWarnaDialog colorPickerDialog = new yuku.ambilwarna.AmbilWarnaDialog(activity, prefs.getInt(
				getString(R.string.color_Add_SubLine), getResources().getColor(R.color.ThinLine)),
				new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
					@Override
					public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {
					}

					@Override
					public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
						// remove old color and add the new color
						removeColor(prefs.getInt(getString(R.string.color_Add_SubLine),
								getResources().getColor(R.color.ThinLine)));
						addColor(color);
						subLine.setBackgroundColor(color);

						prefs.edit().putInt(getString(R.string.color_Add_SubLine), color).commit();
					}
				});
		colorPickerDialog.show();

	}

	/**
	 * Opens the color picker for the button line color
	 * to set a new selected color 
	 */
	private void openButtonLinePicker() {

		// The current button line color also comes from the preferences. Its defaultColor fallback
		// must match the one used in onCreate.
		yuku.ambilwarna.AmbilWarnaDialog colorPickerDialog = new yuku.ambilwarna.AmbilWarnaDialog(activity, prefs.getInt(
				getString(R.string.color_Add_ButtonLine), defaultColor), new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {
			}

			@Override
			public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
				// remove old color and add the new color
				removeColor(prefs.getInt(getString(R.string.color_Add_ButtonLine), defaultColor));
				addColor(color);
				buttonLine1.setBackgroundColor(color);
				buttonLine2.setBackgroundColor(color);

				prefs.edit().putInt(getString(R.string.color_Add_ButtonLine), color).commit();
			}
		});
		colorPickerDialog.show();

	}
	
	/**
	 * Opens the color picker for the cancel button 
	 * to set a new selected color
	 */
	private void openCancelColorPicker() {

		yuku.ambilwarna.AmbilWarnaDialog colorPickerDialog = new yuku.ambilwarna.AmbilWarnaDialog(activity, cancelButton.getTextColors()
				.getDefaultColor(), new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {
			}

			@Override
			public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
				// remove old color and add the new color
				removeColor(cancelButton.getTextColors().getDefaultColor());
				addColor(color);
				cancelButton.setTextColor(color);

				prefs.edit().putInt(getString(R.string.color_Add_Cancel), color).commit();
			}
		});
		colorPickerDialog.show();

	}

	/**
	 * Opens the color picker for the save button 
	 * to set a new selected color
	 */
	private void openSaveColorPicker() {

		yuku.ambilwarna.AmbilWarnaDialog colorPickerDialog = new yuku.ambilwarna.AmbilWarnaDialog(activity, saveButton.getTextColors()
				.getDefaultColor(), new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {
			}

			@Override
			public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
				// remove old color and add the new color
				removeColor(saveButton.getTextColors().getDefaultColor());
				addColor(color);
				saveButton.setTextColor(color);

				prefs.edit().putInt(getString(R.string.color_Add_Save), color).commit();
			}
		});
		colorPickerDialog.show();

	}

	/**
	 * This is called from the xml layout of the
	 * activity and this method caught if the user click
	 * on button line
	 */
	public void OnClickButtonLine(View v) {
		showColorChooser(buttonLine1.getId());
	}

	/**
	 * This is called from the xml layout of the
	 * activity and this method caught if the user click
	 * on cancel button
	 */
	public void OnClickCancel(View v) {
		showColorChooser(cancelButton.getId());
	}

	/**
	 * This is called from the xml layout of the
	 * activity and this method caught if the user click
	 * on default view
	 */
	public void OnClickDefault(View v) {
		// This clears the palette and removes every key of this screen, then restarts the activity
		// so onCreate rebuilds all views from the defaults. finish drops the current instance. The
		// menu handler repeats this list and must be kept in sync with it.
		selectedColors.clear();
		prefs.edit().remove(getString(R.string.color_Add_BigWord)).commit();
		prefs.edit().remove(getString(R.string.color_Add_SmallWord)).commit();
		prefs.edit().remove(getString(R.string.color_Add_SubLine)).commit();
		prefs.edit().remove(getString(R.string.color_Add_ButtonLine)).commit();
		prefs.edit().remove(getString(R.string.color_Add_Cancel)).commit();
		prefs.edit().remove(getString(R.string.color_Add_Save)).commit();
		// With this key removed, the next start shows the two-color gradient default.
		prefs.edit().remove(getString(R.string.is_Add_BackGroundType2)).commit();
		prefs.edit().remove(getString(R.string.color_Add_FristColor)).commit();
		prefs.edit().remove(getString(R.string.color_Add_SecondColor)).commit();
		prefs.edit().remove(getString(R.string.Size_Add_BigWord)).commit();
		prefs.edit().remove(getString(R.string.Size_Add_SmallWord)).commit();
		prefs.edit().remove(getString(R.string.Size_Button)).commit();
		startActivity(new Intent(appContext, DesignAddAlarm.class));
		finish();
	}

	/**
	 * This is called from the xml layout of the
	 * activity and this method caught if the user click
	 * on first color in text.
	 */
	public void OnClickFristColor(View v) {
		showColorChooser(firstColorText.getId());
	}

	/**
	 * This is called from the xml layout of the
	 * activity and this method caught if the user click
	 * on save button.
	 */
	public void OnClickSave(View v) {
		showColorChooser(saveButton.getId());
	}

	/**
	 * This is called from the xml layout of the
	 * activity and this method caught if the user click
	 * on the second color
	 */
	public void OnClickSecondColor(View v) {
		showColorChooser(secondColorText.getId());
	}

	/**
	 * This is called from the xml layout of the
	 * activity and this method caught if the user click
	 * on the sub line.
	 */
	public void OnClickSubLine(View v) {
		showColorChooser(subLine.getId());
	}

	/**
	 * This is called from the xml layout of the
	 * activity and this method caught if the user click
	 * on the change option of the background colors
	 */
	public void OnClickchangeBackGroundType(View v) {
		// Passing false makes the call switch the layout rather than re-apply it.
		toggleBackGroundType(false);
	}

	/**
	 * This is called from the xml layout of the
	 * activity and this method caught if the user click
	 * on the big word
	 */
	public void OnclickBigWord(View v) {
		showColorChooser(bigWordText.getId());
	}

	/**
	 * This is called from the xml layout of the
	 * activity and this method caught if the user click
	 * on the small word
	 */
	public void OnclickSmallWord(View v) {
		showColorChooser(smallWordText.getId());
	}

	/**
	 * This method is the start point of this
	 * activity and create the layout of the
	 * activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.design_add_alarm);

		// get application context
		appContext = getApplicationContext();
		activity = DesignAddAlarm.this;

		// load the local preferences
		prefs = appContext.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		defaultColor = getResources().getColor(R.color.White);

		// get the widgets from the xml layout
		bigWordText = (TextView) findViewById(R.id.Desig_AddAlarm_TVTime_big);
		smallWordText = (TextView) findViewById(R.id.Desig_AddAlarm_TVTime_small);
		saveButton = (TextView) findViewById(R.id.Desig_AddAlarm_btSave);
		cancelButton = (TextView) findViewById(R.id.Desig_AddAlarm_btCancel);
		bigWordSizeText = (TextView) findViewById(R.id.Desig_AddAlarm_TVSize_BigWord);
		smallWordSizeText = (TextView) findViewById(R.id.Desig_AddAlarm_TVSize_SnallWord);
		buttonSizeText = (TextView) findViewById(R.id.Desig_AddAlarm_TVSize_Button);
		firstColorText = (TextView) findViewById(R.id.Desig_AddAlarm_TV_FristColor);
		secondColorText = (TextView) findViewById(R.id.Desig_AddAlarm_TV_SecondColor);
		changeBackGroundTypeText = (TextView) findViewById(R.id.Desig_AddAlarm_TV_changeBackGroundType);

		subLine = (LinearLayout) findViewById(R.id.Desig_AddAlarm_LLSubline);
		buttonLine1 = (LinearLayout) findViewById(R.id.Desig_AddAlarm_LLButtonline1);
		buttonLine2 = (LinearLayout) findViewById(R.id.Desig_AddAlarm_LLButtonline2);
		lineTextLayout = (LinearLayout) findViewById(R.id.Desig_AddAlarm_lineTV_LL);
		backgroundLayout = (LinearLayout) findViewById(R.id.Desig_AddAlarm_LL_BackGround);

		bigWordSeekBar = (SeekBar) findViewById(R.id.Desig_AddAlarm_SB_BigWord);
		smallWordSeekBar = (SeekBar) findViewById(R.id.Desig_AddAlarm_SB_SmallWord);
		buttonSeekBar = (SeekBar) findViewById(R.id.Desig_AddAlarm_SB_Button);

		// set font color and background color of elements
		saveButton.setTextColor(prefs.getInt(getString(R.string.color_Add_Save), defaultColor));
		cancelButton.setTextColor(prefs.getInt(getString(R.string.color_Add_Cancel), defaultColor));
		subLine.setBackgroundColor(prefs.getInt(getString(R.string.color_Add_SubLine),
				getResources().getColor(R.color.ThinLine)));
		buttonLine1.setBackgroundColor(prefs.getInt(getString(R.string.color_Add_ButtonLine), defaultColor));
		buttonLine2.setBackgroundColor(prefs.getInt(getString(R.string.color_Add_ButtonLine), defaultColor));

		// load settings and update the views
		loadBigWordSettings();
		loadSmallWordSettings();
		loadButtonSettings();

		// Load firt color and set background setting
		firstColorText.setTextColor(prefs.getInt(getString(R.string.color_Add_FristColor),
				getResources().getColor(R.color.firstLL)));
		secondColorText.setTextColor(prefs.getInt(getString(R.string.color_Add_SecondColor),
				getResources().getColor(R.color.secondLL)));
		// Passing true re-applies the stored layout without flipping it.
		toggleBackGroundType(true);
	}

	/**
	 * This method creates the option menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.designaddalarm, menu);
		return true;
	}

	/**
	 * This method caught all selcted item events of menu
	 * and execute the chooe items.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// This is the same reset as OnClickDefault, with the same key list.
		case R.id.Add_setDeaultf:
			selectedColors.clear();
			prefs.edit().remove(getString(R.string.color_Add_BigWord)).commit();
			prefs.edit().remove(getString(R.string.color_Add_SmallWord)).commit();
			prefs.edit().remove(getString(R.string.color_Add_SubLine)).commit();
			prefs.edit().remove(getString(R.string.color_Add_ButtonLine)).commit();
			prefs.edit().remove(getString(R.string.color_Add_Cancel)).commit();
			prefs.edit().remove(getString(R.string.color_Add_Save)).commit();
			prefs.edit().remove(getString(R.string.is_Add_BackGroundType2)).commit();
			prefs.edit().remove(getString(R.string.color_Add_FristColor)).commit();
			prefs.edit().remove(getString(R.string.color_Add_SecondColor)).commit();
			prefs.edit().remove(getString(R.string.Size_Add_BigWord)).commit();
			prefs.edit().remove(getString(R.string.Size_Add_SmallWord)).commit();
			prefs.edit().remove(getString(R.string.Size_Button)).commit();
			startActivity(new Intent(appContext, DesignAddAlarm.class));
			finish();
			return true;
		default:
			// Every item is reported as handled, so none is passed on to the superclass.
			return true;

		}
	}

	
	/**
	 * Called when the activity starts.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * This method releases the drawable callbacks
	 * of the layouts.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// set the ll design
		buttonLine1.setBackgroundColor(defaultColor);

		// free memory
		subLine.getBackground().setCallback(null);
		// This detaches each background drawable from its view. getBackground must not return null
		// here. No code in this class gives the line text layout a background, so it has to come
		// from the layout file.
		buttonLine1.getBackground().setCallback(null);
		buttonLine2.getBackground().setCallback(null);
		lineTextLayout.getBackground().setCallback(null);
		backgroundLayout.getBackground().setCallback(null);

	}

}
