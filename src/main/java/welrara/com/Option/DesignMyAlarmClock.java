/*
 * Lets the user restyle an alarm screen: text colors and sizes, the nickname text, whether the
 * nickname and clock are shown, and a one-color or two-color gradient background, all saved in the
 * app-private SharedPreferences. onCreate binds the views, applies the stored background colors,
 * then runs the load methods, which apply each stored color and size and attach SeekBar listeners
 * that preview a size while dragging and save it when the drag ends. A color tap goes to
 * showColorPicker, which either lists the colors in the inherited selectedColors list for one-tap
 * reuse, or calls OnClickStartColorView, which picks a full AmbilWarna picker by view id. The
 * three toggle methods share one pattern: a boolean flag in the preferences that onCreate
 * re-applies with true and a click flips with false. Restoring defaults removes every key and
 * restarts the activity so onCreate rebuilds the screen from defaults.
 */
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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DigitalClock;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import welrara.com.AlarmClockVersionPro.R;

/*
 * This Class Design my Alarm clock 
 * */
public class DesignMyAlarmClock extends ColorOptions {

	/**
	 * Tag for the Log call in toggleNickNameVisibility.
	 */
	private String logTag = DesignMyAlarmClock.class.getSimpleName();

	/**
	 * Activity context, used wherever a dialog needs a window: the nickname input dialog, the
	 * color list dialog and every AmbilWarnaDialog.
	 */
	private Context context;
	/**
	 * Application context, used to open the preferences, build the radio list widgets, show the
	 * toast and start the refreshed activity.
	 */
	private Context appContext;
	/**
	 * One preferences file named after the package holds every color, size, text and flag this
	 * screen writes; both restore-default paths remove each of those keys by name.
	 */
	private SharedPreferences prefs;
	/**
	 * Fallback text color for the nickname, clock, time, label and repeat views when no color is
	 * stored for them.
	 */
	private int defaultTextColor;
	/***
	 * Define View
	 ***/
	// TextView
	private TextView nickNameView, timeView, repeatView, labelView, showNickNameView,
			showAlarmView, nickNameSizeView, changeNickNameView, alarmSizeView,
			timeSizeView, labelSizeView, repeatSizeView, firstColorView,
			secondColorView, backgroundTypeView, buttonLineView, buttonSizeView;

	// SeekBar
	private SeekBar nickNameSeekBar, alarmSeekBar, timeSeekBar, labelSeekBar,
			repeatSeekBar, buttonSeekBar;
	// Layout
	private LinearLayout buttonLineLayout, buttonLine2Layout, subLineLayout,
			lineTextLayout, backgroundLayout;
	// DigitalClock
	private DigitalClock clockView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, otherwise every lookup
		// returns null.
		setContentView(R.layout.design_my_alarmclock);

		/***
		 * Initial Variable
		 */
		appContext = getApplicationContext();
		context = DesignMyAlarmClock.this;
		prefs = appContext.getSharedPreferences(appContext.getPackageName(),
				Context.MODE_PRIVATE);
		defaultTextColor = getResources().getColor(R.color.White);

		/***
		 * Find view by ID View
		 */
		// TextView
		nickNameView = (TextView) findViewById(R.id.Desig_MyAL_TV_NickName);
		timeView = (TextView) findViewById(R.id.Desig_MyAL_TVItem_Time);
		repeatView = (TextView) findViewById(R.id.Desig_MyAL_TVItem_daysRepeating);
		labelView = (TextView) findViewById(R.id.Desig_MyAL_TVItem_Label);
		showNickNameView = (TextView) findViewById(R.id.Desig_MyAL_TVShowNickname); // showOrHiddenNickName
		showAlarmView = (TextView) findViewById(R.id.Desig_MyAL_TVShowAlarm); // showOrHiddenAlarm
		// TextView
		nickNameSizeView = (TextView) findViewById(R.id.Desig_MyAL_NickName_TVSize); // the size of View
		changeNickNameView = (TextView)findViewById(R.id.Desig_MyAL_TVChangeNickname);// ChangeNickName
		alarmSizeView = (TextView) findViewById(R.id.Desig_MyAL_Alarm_TVSize);
		timeSizeView = (TextView) findViewById(R.id.Desig_MyAL_Time_TVSize);
		labelSizeView = (TextView) findViewById(R.id.Desig_MyAL_Label_TVSize);
		repeatSizeView = (TextView) findViewById(R.id.Desig_MyAL_Repeat_TVSize);
		buttonSizeView = (TextView) findViewById(R.id.Desig_MyAL_Button_TVSize);
		// These two views carry the background colors as their text colors; updateBackground reads
		// the colors back from them, so their text color is the only place the current background
		// colors live at run time.
		firstColorView = (TextView) findViewById(R.id.Desig_MyAL_FristColor_TV);
		secondColorView = (TextView) findViewById(R.id.Desig_MyAL_SecondColor_TV);
		backgroundTypeView = (TextView) findViewById(R.id.Desig_MyAL_changeBackGroundType_TV);
		buttonLineView = (TextView)findViewById(R.id.Desig_MyAL_ButtonAddAlarm_TV);
		// SeekBar
		nickNameSeekBar = (SeekBar) findViewById(R.id.Desig_MyAL_NickName_Sb);
		alarmSeekBar = (SeekBar) findViewById(R.id.Desig_MyAL_Alarm_Sb);
		timeSeekBar = (SeekBar) findViewById(R.id.Desig_MyAL_Time_Sb);
		labelSeekBar = (SeekBar) findViewById(R.id.Desig_MyAL_Label_Sb);
		repeatSeekBar = (SeekBar) findViewById(R.id.Desig_MyAL_Repeat_Sb);
		buttonSeekBar = (SeekBar) findViewById(R.id.Desig_MyAL_Button_Sb);
		// DigitalClock
		clockView = (DigitalClock) findViewById(R.id.Desig_MyAL_digitalclock);
		// LinearLayout
		buttonLineLayout =(LinearLayout)findViewById(R.id.Desig_MyAL_ButtonLine_LL);
		buttonLine2Layout =(LinearLayout)findViewById(R.id.Desig_MyAL_ButtonLine2_LL);
		subLineLayout = (LinearLayout) findViewById(R.id.Desig_MyAL_SubLine_LL);
		lineTextLayout = (LinearLayout)findViewById(R.id.Desig_MyAL_lineTV_LL);
		// The whole-screen layout that updateBackground paints with a gradient or a single color.
		backgroundLayout = (LinearLayout)findViewById(R.id.Desig_MyAL_LL_BackGround);

		// default Colors
		subLineLayout
				.setBackgroundColor(prefs
						.getInt(getString(R.string.color_SubLine),
								getResources().getColor(R.color.ThinLine)));
		// The stored background colors go onto the two color views here, before
		// toggleBackgroundType runs at the end of onCreate, because updateBackground takes its
		// colors from these views.
		firstColorView.setTextColor(prefs.getInt(getString(R.string.color_MyAL_FristColor),
				getResources().getColor(R.color.firstLL)));
		secondColorView.setTextColor(prefs.getInt(getString(R.string.color_MyAL_SecondColor),
				getResources().getColor(R.color.secondLL)));
		/***
		 * Load data that have saved all data From SharedPreferences
		 ***/
		loadNickName();
		// Each load method sets the stored color and size first and registers its SeekBar listener
		// afterwards, so the initial setProgress call does not reach a listener and does not write
		// to the preferences.
		loadAlarm();
		loadTime();
		loadLabel();
		loadRepeat();
		loadButtonLine();
		
		// Passing true re-applies the stored state instead of flipping it; the alarm goes before
		// the nickname, and each hide branch hides the shared button line only when the other
		// part's flag is already false.
		toggleAlarmVisibility(true);
		toggleNickNameVisibility(true);
		// Also paints the background through updateBackground, which needs the color views set
		// above.
		toggleBackgroundType(true);
	}

	/**
	 * load the NickName's saved color, text and size
	 **/
	private void loadNickName() {
		/*** load Data ***/
		// nickNameView
		nickNameView.setTextColor(prefs.getInt(getString(R.string.color_NickName),
				defaultTextColor));
		// When no nickname is stored, the YouNickNam string is shown as the default text.
		nickNameView.setText(prefs.getString(getString(R.string.Text_NickName),
				getString(R.string.YouNickNam)));
		
		/*** SeekBar and TextSize ***/
		// get default Size
		nickNameSeekBar.setProgress((int) prefs.getFloat(
				getString(R.string.Size_NickName), pixelsToSp(nickNameView
						.getTextSize())));
		// set the example
		nickNameSizeView.setText(nickNameSeekBar.getProgress() + " pixels");
		// The stored size is a float cut to int by the cast, and when absent the view's layout
		// size is passed through pixelsToSp; a stored 18.0, for example, gives progress 18 and,
		// since setTextSize(float) takes sp, an 18 sp nickname. The label and view are set by hand
		// because no listener is attached yet.
		nickNameView.setTextSize(nickNameSeekBar.getProgress());
		// operate when SeekBar change 
		nickNameSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar Bar) {
						// The size is written only when the drag ends, so the many
						// onProgressChanged calls during a drag change only the preview, not the
						// file.
						prefs.edit()
								.putFloat(
										getString(R.string.Size_NickName),
										Bar.getProgress()).commit();
					}

					@Override
					public void onStartTrackingTouch(SeekBar Bar) {
					}

					@Override
					public void onProgressChanged(SeekBar Bar, int progress,
							boolean fromUser) {
						// set the example
						nickNameSizeView.setText(progress + " pixels");
						// Live preview of the dragged size; a progress of 0 sets a text size of 0,
						// so the nickname disappears until the bar is moved again.
						nickNameView.setTextSize(progress);
					}
				});
	}
	
	/** ON CLICK listen **/
	// ShowOrHiddenNickName
	public void OnClickShowNickName(View v){
		// false means a real toggle: the stored flag gives the current state and the opposite
		// state is applied.
		toggleNickNameVisibility(false); 
	}

	
	/** show or hidden the NickName **/
	private void toggleNickNameVisibility(boolean onCreate){
		Log.d(logTag, "OnClickShowNickName");
		// The default false means a fresh install starts with the nickname hidden: onCreate flips
		// false to true, which takes the hide branch and stores false.
		boolean isShownNickName = prefs.getBoolean(getString(R.string.isShowNickName), false);
		
		// Create and switch The opposite
		if(onCreate)
			isShownNickName = !isShownNickName;
		// true here selects hiding, and each branch stores the resulting state, so after every
		// call the flag equals whether the nickname is visible.
		if (isShownNickName) {  // hidden
			// hidden and change isShowNickName to be false.
			// nickNameView nickNameSizeView nickNameSeekBar changeNickNameView
			nickNameView.setVisibility(View.GONE);
			nickNameSizeView.setVisibility(View.GONE);
			nickNameSeekBar.setVisibility(View.GONE);
			changeNickNameView.setVisibility(View.GONE);
			showNickNameView.setText(getString(R.string.ShowNickName));
			// commit writes synchronously so the next toggle reads the new value; the button line
			// is then hidden only if the alarm flag is also false, and an absent alarm flag counts
			// as shown.
			prefs.edit().putBoolean(getString(R.string.isShowNickName), false).commit();
			// Hiddedn The Line if alarm is hidden as well 
			if(!prefs.getBoolean(getString(R.string.isShowAlarm), true))
				buttonLineLayout.setVisibility(View.GONE);
		} else {  // show
			// display and change isShowNickName to be true 
			nickNameView.setVisibility(View.VISIBLE);
			nickNameSizeView.setVisibility(View.VISIBLE);
			nickNameSeekBar.setVisibility(View.VISIBLE);
			changeNickNameView.setVisibility(View.VISIBLE);
			showNickNameView.setText(getString(R.string.HiddenNickName));
			// Showing the nickname always shows the shared button line again, whatever the alarm
			// flag says.
			prefs.edit().putBoolean(getString(R.string.isShowNickName), true).commit();
			// Display the Line 
			buttonLineLayout.setVisibility(View.VISIBLE);
		}
		
	}
	/**
	 * Opens a text dialog prefilled with the current nickname; OK shows and saves the typed text,
	 * which may be empty, while Cancel changes nothing.
	 */
	public void OnClickChangeNickName(View v){
		int SDK_INT = android.os.Build.VERSION.SDK_INT;
		final EditText nickNameInput = new EditText(this);
		nickNameInput.setText(nickNameView.getText());
		// On Honeycomb and later the input text is set to the white default color.
		if (SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			nickNameInput.setTextColor(defaultTextColor);
		// open the input dialog
		Dialog inputDialog = createDialogBuilder(context)
				.setTitle(getString(R.string.YouNickNam))
				.setView(nickNameInput)
				.setPositiveButton(getString(R.string.OK),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// get the text and save it
								nickNameView.setText(nickNameInput.getText());
								// The Editable is turned into a String so the preference holds
								// plain text.
								prefs.edit()
										.putString(
												getString(R.string.Text_NickName),
												nickNameInput.getText()
														.toString()).commit();
							}
						})
				.setNegativeButton(getString(R.string.Cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Canceled.
							}
						}).create();
		inputDialog.show();
	}
	

	/** load data and change and process clockView INFO**/
	private void loadAlarm() {
		// Same load pattern as loadNickName for the DigitalClock, with its color under
		// color_ClockWord and its size under Size_Alarm.
		clockView.setTextColor(prefs.getInt(getString(R.string.color_ClockWord),
				defaultTextColor));
		// get default Size
		alarmSeekBar.setProgress((int) prefs.getFloat(
				getString(R.string.Size_Alarm), pixelsToSp(clockView.getTextSize())));
		// set the example 
		alarmSizeView.setText(alarmSeekBar.getProgress() + " pixels");
		clockView.setTextSize(alarmSeekBar.getProgress());
		// operate when SeekBar change
		alarmSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar Bar) {
						prefs.edit()
								.putFloat(getString(R.string.Size_Alarm),
										Bar.getProgress()).commit();
					}

					@Override
					public void onStartTrackingTouch(SeekBar arg0) {
					}

					@Override
					public void onProgressChanged(SeekBar Bar, int progress,
							boolean fromUser) {
						// set the example 
						alarmSizeView.setText(progress + " pixels");
						clockView.setTextSize(progress);
					}
				});
	}
	// ON CLICK listen 
	public void OnClickShowAlarm(View v){
		// false flips the clock between shown and hidden.
		toggleAlarmVisibility(false); 
	}
	// show or hidden the alarm Clock 
	private void toggleAlarmVisibility(boolean onCreate){
		// The default true, unlike the nickname's, means a fresh install starts with the clock
		// shown: onCreate flips true to false and takes the show branch, storing true.
		boolean isShowAlarm = prefs.getBoolean(getString(R.string.isShowAlarm), true);
		// display and hidden one after another 
		if(onCreate)  // onCreate change to opposite
			isShowAlarm = !isShowAlarm;
		// true here means the clock is currently shown and must be hidden; each branch stores the
		// resulting visibility.
		if(isShowAlarm){  // hidden
			clockView.setVisibility(View.GONE);
			alarmSizeView.setVisibility(View.GONE);
			alarmSeekBar.setVisibility(View.GONE);
			showAlarmView.setText(getString(R.string.ShowAlarm));
			// After storing false, the button line goes only when the nickname flag is also false;
			// an absent nickname flag counts as shown in this check.
			prefs.edit().putBoolean(getString(R.string.isShowAlarm), false).commit();
			// Hiddedn the Line when nickName is hidden as well 
			if(!prefs.getBoolean(getString(R.string.isShowNickName), true))
				buttonLineLayout.setVisibility(View.GONE);
		}else{  // show
			clockView.setVisibility(View.VISIBLE);
			alarmSizeView.setVisibility(View.VISIBLE);
			alarmSeekBar.setVisibility(View.VISIBLE);
			showAlarmView.setText(getString(R.string.HiddenAlarm));
			prefs.edit().putBoolean(getString(R.string.isShowAlarm), true).commit();
			// Showing the clock always brings the shared button line back.
			buttonLineLayout.setVisibility(View.VISIBLE);
		}
	}

	/** load and show repeat View info **/
	private void loadRepeat() {
		// Same load pattern for the repeat text, stored under color_Repeat and Size_Repeat.
		repeatView.setTextColor(prefs.getInt(getString(R.string.color_Repeat),
				defaultTextColor));
		// get default Size
		repeatSeekBar.setProgress((int) prefs.getFloat(
				getString(R.string.Size_Repeat), pixelsToSp(repeatView.getTextSize())));
		// set the example 
		repeatSizeView.setText(repeatSeekBar.getProgress() + " pixels");
		repeatView.setTextSize(repeatSeekBar.getProgress());
		// operate when SeekBar change
		repeatSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar Bar) {
						prefs.edit()
								.putFloat(getString(R.string.Size_Repeat), Bar.getProgress()).commit();
					}

					@Override
					public void onStartTrackingTouch(SeekBar arg0) {
					}

					@Override
					public void onProgressChanged(SeekBar Bar, int progress,
							boolean fromUser) {
						// set the example 
						repeatSizeView.setText(progress + " pixels");
						repeatView.setTextSize(progress);
					}
				});
	}
	/** load and change colors for Alarm Repeat**/
	public void OnClickRepeat(View v){
		// Each public click handler passes its view's id to showColorPicker, which uses the id to
		// decide which view to recolor and which key to save.
		showColorPicker(repeatView.getId());
	}
	
	/** load time and change **/
	private void loadTime() {
		// Same load pattern for the time text, stored under color_Time and Size_Time.
		timeView.setTextColor(prefs.getInt(getString(R.string.color_Time), defaultTextColor));
		// get default Size
		timeSeekBar.setProgress((int) prefs.getFloat(
				getString(R.string.Size_Time), pixelsToSp(timeView.getTextSize())));
		// set the example
		timeSizeView.setText(timeSeekBar.getProgress() + " pixels");
		timeView.setTextSize(timeSeekBar.getProgress());
		// operate when SeekBar change
		timeSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar Bar) {
						prefs.edit()
								.putFloat(getString(R.string.Size_Time), Bar.getProgress()).commit();
					}

					@Override
					public void onStartTrackingTouch(SeekBar arg0) {
					}

					@Override
					public void onProgressChanged(SeekBar Bar, int progress,
							boolean fromUser) {
						// set the example
						timeSizeView.setText(progress + " pixels");
						timeView.setTextSize(progress);
					}
				});
	}
	// ON CLICK listen 
	public void OnClickTime(View v){
		showColorPicker(timeView.getId());
	}

	/** load Label View and show View**/
	private void loadLabel() {
		// Same load pattern for the label text, stored under color_Label and Size_Label.
		labelView.setTextColor(prefs.getInt(getString(R.string.color_Label),
				defaultTextColor));
		// get default Size
		labelSeekBar.setProgress((int) prefs
				.getFloat(getString(R.string.Size_Label),
						pixelsToSp(labelView.getTextSize())));
		// set the example 
		labelSizeView.setText(labelSeekBar.getProgress() + " pixels");
		labelView.setTextSize(labelSeekBar.getProgress());
		// operate when SeekBar change
		labelSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar Bar) {
						prefs.edit()
								.putFloat(getString(R.string.Size_Label),
										Bar.getProgress()).commit();
					}

					@Override
					public void onStartTrackingTouch(SeekBar arg0) {
					}

					@Override
					public void onProgressChanged(SeekBar Bar, int progress,
							boolean fromUser) {
						// set the example 
						labelSizeView.setText(progress + " pixels");
						labelView.setTextSize(progress);
					}
				});
	}

	public void OnClickLabel(View v) {
		// The public one-argument handler and the private no-argument method share a name; the
		// View parameter selects this one, which routes through showColorPicker.
		showColorPicker(labelView.getId());
	}

	/** change the Label Color **/
	private void OnClickLabel() {
		// Opens the full AmbilWarna picker seeded with the label's current text color; cancel
		// leaves the view, the list and the preferences untouched.
		new yuku.ambilwarna.AmbilWarnaDialog(context, labelView.getTextColors()
				.getDefaultColor(), new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {
			}

			@Override
			public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
				// swap the old color for the new one in the color list
				removeColor(labelView.getTextColors()
						.getDefaultColor());
				addColor(color);
				
				labelView.setTextColor(color);
				// The color is stored under color_Label, the key loadLabel reads on the next
				// start.
				prefs.edit().putInt(getString(R.string.color_Label), color).commit();
			}
		}).show();
	}

	public void OnClickNickName(View v) {
		showColorPicker(nickNameView.getId());
	}

	/** change the NickName Color **/
	private void OnClickNickName() {
		// Same full picker flow for the nickname, saving under color_NickName.
		new yuku.ambilwarna.AmbilWarnaDialog(context, nickNameView.getTextColors()
				.getDefaultColor(), new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {
			}

			@Override
			public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
				// swap the old color for the new one in the color list
				removeColor(nickNameView.getTextColors()
						.getDefaultColor());
				addColor(color);
				
				nickNameView.setTextColor(color);
				prefs.edit().putInt(getString(R.string.color_NickName), color).commit();
			}
		}).show();
	}

	/** RestoreDefaultf Data**/
	public void OnClickDefault(View v) {
		// clear the colorList 
		selectedColors.clear();
		// delete all data for Restore Default
		prefs.edit().remove(getString(R.string.color_NickName)).commit();
		// Every key this screen writes is removed, each with its own synchronous commit, so the
		// reloaded screen falls back to layout and resource defaults: nickname hidden, clock shown
		// and gradient background.
		prefs.edit().remove(getString(R.string.color_ClockWord)).commit();
		prefs.edit().remove(getString(R.string.color_Time)).commit();
		prefs.edit().remove(getString(R.string.color_Label)).commit();
		prefs.edit().remove(getString(R.string.color_Repeat)).commit();
		prefs.edit().remove(getString(R.string.color_SubLine)).commit();
		prefs.edit().remove(getString(R.string.color_ButtonLine)).commit();
		// delete background colors
		prefs.edit().remove(getString(R.string.color_MyAL_FristColor)).commit();
		prefs.edit().remove(getString(R.string.color_MyAL_SecondColor)).commit();

		// Removing the text key makes the nickname fall back to the YouNickNam string on reload.
		prefs.edit().remove(getString(R.string.Text_NickName)).commit();
		prefs.edit().remove(getString(R.string.isShowNickName)).commit();
		prefs.edit().remove(getString(R.string.isShowAlarm)).commit();
		prefs.edit().remove(getString(R.string.is_myAl_BackGroundType2)).commit();
		
		prefs.edit().remove(getString(R.string.Size_NickName)).commit();
		prefs.edit().remove(getString(R.string.Size_Alarm)).commit();
		prefs.edit().remove(getString(R.string.Size_Button)).commit();
		prefs.edit().remove(getString(R.string.Size_Time)).commit();
		prefs.edit().remove(getString(R.string.Size_Label)).commit();
		prefs.edit().remove(getString(R.string.Size_Repeat)).commit();
		// refresh the activity
		startActivity(new Intent(appContext, DesignMyAlarmClock.class));
		// A fresh instance is started and this one finished, so onCreate reruns against the
		// emptied preferences instead of each view being reset by hand.
		finish();
	}
	
	/** change the ButtonLine Color**/
	private void OnClickButtonLine() {
		// The button line color is read from buttonLineView's text color, which is kept equal to
		// both line layouts' backgrounds, so one value stands for all three.
		new yuku.ambilwarna.AmbilWarnaDialog(context, buttonLineView.getTextColors()
				.getDefaultColor(), new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {
			}

			@Override
			public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
				// swap the old color for the new one in the color list
				removeColor(buttonLineView.getTextColors()
						.getDefaultColor());
				addColor(color);
				
				buttonLineLayout.setBackgroundColor(color);
				buttonLine2Layout.setBackgroundColor(color);
				buttonLineView.setTextColor(color);
				// The text view and both line layouts change together and one key stores the color
				// for all three.
				prefs.edit().putInt(getString(R.string.color_ButtonLine), color).commit();
			}
		}).show();
	}
	// ON_CLICK listen for ButtonLine change Color 
	public void OnClickButtonLine(View v) {
		showColorPicker(buttonLineView.getId());
	}
	

	/** LoadButton Info **/
	private void loadButtonLine() {
		// The stored button line color defaults to the ButtonLine resource color and is then
		// copied from the text view onto both line layouts.
		buttonLineView.setTextColor(prefs.getInt(getString(R.string.color_ButtonLine),
				getResources().getColor(R.color.ButtonLine)));
		buttonLineLayout.setBackgroundColor(buttonLineView.getTextColors().getDefaultColor());
		buttonLine2Layout.setBackgroundColor(buttonLineView.getTextColors().getDefaultColor());
		// Size handling matches the other load methods, saved under Size_Button.
		buttonSeekBar.setProgress((int) prefs.getFloat(
				getString(R.string.Size_Button), pixelsToSp(buttonLineView.getTextSize())));
		buttonSizeView.setText(buttonSeekBar.getProgress() + " pixels");
		buttonLineView.setTextSize(buttonSeekBar.getProgress());
		// operate when SeekBar change
		buttonSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar Bar) {
						prefs.edit()
								.putFloat(getString(R.string.Size_Button), Bar.getProgress()).commit();
					}

					@Override
					public void onStartTrackingTouch(SeekBar arg0) {
					}

					@Override
					public void onProgressChanged(SeekBar Bar, int progress,
							boolean fromUser) {
						// set the example 
						buttonSizeView.setText(progress + " pixels");
						buttonLineView.setTextSize(progress);
					}
				});
	}

	/** ON_CLICK listen to change SubLine Color **/
	public void OnClickSubLine(View v) {
		// The sub line is a layout, so its layout id is the key showColorPicker and
		// OnClickStartColorView compare against.
		showColorPicker(subLineLayout.getId());
	}

	private void OnClickSubLine() {
		// The sub line's color is not read from a text color, so the current value comes from the
		// preferences with the same ThinLine default onCreate used.
		new yuku.ambilwarna.AmbilWarnaDialog(context, prefs.getInt(getString(R.string.color_SubLine),
				getResources().getColor(R.color.ThinLine)), new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {
			}

			@Override
			public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
				// swap the old color for the new one in the color list
				removeColor(prefs.getInt(getString(R.string.color_SubLine),
						getResources().getColor(R.color.ThinLine)));
				addColor(color);
				
				subLineLayout.setBackgroundColor(color);
				prefs.edit().putInt(getString(R.string.color_SubLine), color).commit();
			}
		}).show();
	}

	/** change the time Color **/
	private void OnClickTime() {
		// Same full picker flow for the time text, saving under color_Time.
		new yuku.ambilwarna.AmbilWarnaDialog(context, timeView.getTextColors().getDefaultColor(),
				new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
					@Override
					public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {
					}

					@Override
					public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
						// swap the old color for the new one in the color list
						removeColor(timeView.getTextColors().getDefaultColor());
						addColor(color);
						
						timeView.setTextColor(color);
						prefs.edit().putInt(getString(R.string.color_Time), color).commit();
					}
				}).show();
	}

	/** change the Repeat Color **/
	private void OnClickRepeat() {
		// Same full picker flow for the repeat text, saving under color_Repeat.
		new yuku.ambilwarna.AmbilWarnaDialog(context, repeatView.getTextColors()
				.getDefaultColor(), new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {
			}

			@Override
			public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
				// swap the old color for the new one in the color list
				removeColor(repeatView.getTextColors()
						.getDefaultColor());
				addColor(color);
				
				repeatView.setTextColor(color);
				prefs.edit().putInt(getString(R.string.color_Repeat), color).commit();
			}
		}).show();
	}

	
	/**
	 * ON_CLICK listen to change Alarm Clack Color
	 ***/
	public void OnClickClock(View v) {
		showColorPicker(clockView.getId());
	}

	/**
	 * change the Alarm Clock Color
	 ***/
	private void OnClickClock() {
		// Same full picker flow for the DigitalClock, saving under color_ClockWord.
		new yuku.ambilwarna.AmbilWarnaDialog(context, clockView.getTextColors()
				.getDefaultColor(), new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {
			}

			@Override
			public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
				// swap the old color for the new one in the color list
				removeColor(clockView.getTextColors()
						.getDefaultColor());
				addColor(color);
				
				clockView.setTextColor(color);
				prefs.edit().putInt(getString(R.string.color_ClockWord), color).commit();
			}
		}).show();
	}
	
	/** change backgroundType  **/
	public void OnClickchangeBackGroundType(View v){
		// false switches between the gradient and the single-color background.
		toggleBackgroundType(false);
	}
	/***
	 *  change BackGroundType if create activity,value is true
	 */
	private void toggleBackgroundType(boolean onCreat){
		// The default true is flipped by onCreate to false, which takes the else branch, so a
		// fresh install starts in gradient mode and stores true.
		boolean isBackGroundType2 = prefs.getBoolean(getString(R.string.is_myAl_BackGroundType2), true);
		// change the BackGroundType to another one 
		if(onCreat)
			isBackGroundType2 = !isBackGroundType2;
		// true here means gradient mode is on: the line text and second color are hidden, the
		// first color view takes weight 2 of the row, and false is stored; the else branch
		// restores weight 1, shows both and stores true.
		if(isBackGroundType2){
			lineTextLayout.setVisibility(View.GONE);
			firstColorView.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT, 2f));
			secondColorView.setVisibility(View.GONE);
			backgroundTypeView.setText(getString(R.string.DMABackGround2));
			prefs.edit().putBoolean(getString(R.string.is_myAl_BackGroundType2), false).commit();
		}else{
			lineTextLayout.setVisibility(View.VISIBLE);
			firstColorView.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
			secondColorView.setVisibility(View.VISIBLE);
			backgroundTypeView.setText(getString(R.string.DMABackGround1));
			// After either branch the stored flag equals whether gradient mode is now on; the
			// negated value passed below is that same new mode, so a true before the branch leads
			// to updateBackground(false).
			prefs.edit().putBoolean(getString(R.string.is_myAl_BackGroundType2), true).commit();
		}
		// Change BackGround color 
		updateBackground(!isBackGroundType2);
	}

	/** ON CLICK listen first Color View**/
	public void OnClickFristColor(View v) {
		showColorPicker(firstColorView.getId());
	}
	// change First Color View WordColor 
	private void OnClickFristColor(){
		// Full picker for the first background color; the view's text color is changed before
		// updateBackground because that method reads the color back from the view.
		new yuku.ambilwarna.AmbilWarnaDialog(context, firstColorView.getTextColors().getDefaultColor(),
				new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {
			}
			
			@Override
			public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
				// swap the old color for the new one in the color list
				removeColor(firstColorView.getTextColors()
						.getDefaultColor());
				addColor(color);
				
				firstColorView.setTextColor(color);
				// The mode flag already matches the screen, so the background is redrawn in the
				// active mode before the new color is saved.
				boolean isBackGroundType2 = prefs.getBoolean(getString(R.string.is_myAl_BackGroundType2), true);
				updateBackground(isBackGroundType2);
				
				prefs.edit().putInt(getString(R.string.color_MyAL_FristColor), color).commit();
			}
		}).show();
	}
	
	/** ON_CLCK listen to select one color from hot colors **/
	public void OnClickSecondColor(View v){
		showColorPicker(secondColorView.getId());
	}
	
	/** change secondColorView color word **/
	private void OnClickSecondColor(){
		// Same flow for the second color, which only shows in gradient mode, where it fills the
		// bottom.
		new yuku.ambilwarna.AmbilWarnaDialog(context, secondColorView.getTextColors().getDefaultColor(),
				new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {
			}
			
			@Override
			public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
				// swap the old color for the new one in the color list
				removeColor(secondColorView.getTextColors()
						.getDefaultColor());
				addColor(color);
				
				secondColorView.setTextColor(color);
				boolean isBackGroundType2 = prefs.getBoolean(getString(R.string.is_myAl_BackGroundType2), true);
				updateBackground(isBackGroundType2);
				
				prefs.edit().putInt(getString(R.string.color_MyAL_SecondColor), color).commit();
			}
		}).show();
	}
	
	/** 
	 * show the All color View 
	 * @param curViewId  the whichView wanted to change color
	 */
	private void showColorPicker(int curViewId) {
		// With an empty inherited color list there is nothing to offer, so the full picker opens
		// at once.
		if(hasNoColors())
			OnClickStartColorView(curViewId);
		else{
			// A final copy, because the anonymous listeners below capture it.
			final int id = curViewId;
			// Creating Dialog Fragment and Adding RadioButton as View
			final RadioGroup rg = new RadioGroup(appContext);
			rg.setPadding(20, 0, 0, 0);
			// One radio button per stored color, labeled TextColor plus its index and drawn in
			// that color; three stored colors give buttons 0, 1 and 2, whose positions in the
			// group equal their list indexes.
			for (int index = 0; index < selectedColors.size(); index++) {
				RadioButton rb = new RadioButton(appContext);
				rb.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				rb.setText(getString(R.string.TextColor) + " " + index);
				rb.setTextColor(selectedColors.get(index).intValue());
				rb.setButtonDrawable(R.drawable.btn_radio_holo_dark);
				rg.addView(rb);
			}
			// Adding Scrollview as the parent View to prevent View conflicting
			ScrollView sv = new ScrollView(appContext);
			// The group sits in a ScrollView so a long color list scrolls inside the dialog.
			sv.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			sv.addView(rg);
			// Code for creating the Dialog
			final Dialog d = createDialogBuilder(context)
					.setTitle(getString(R.string.choseColor))
					.setView(sv)
					.setNegativeButton(getString(R.string.Cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})
					.setPositiveButton(getString(R.string.choseColor),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The positive button skips the list and opens the full picker
									// for the same view; clearCheck then leaves the group with
									// nothing selected.
									OnClickStartColorView(id);
									rg.clearCheck();
								}
							}).create();
			// Picking a radio button applies the color at once and closes the dialog, without
			// waiting for a button press.
			rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Getting the selected Radio Button
					RadioButton rb = (RadioButton) rg.findViewById(checkedId);
					// The child index maps back to selectedColors because the buttons were added
					// in list order; with nothing checked the lookup finds no button, indexOfChild
					// returns -1 and nothing changes.
					int index = group.indexOfChild(rb); // to fetch the selected
														// Radio button
					if (index != -1) { // When any one of the Radio Button is
										// selected
						//////////////////////////// change Color
						if(id== nickNameView.getId()){
							nickNameView.setTextColor(selectedColors.get(index).intValue());
							prefs.edit().putInt(getString(R.string.color_NickName), selectedColors.get(index).intValue()).commit();
						}else if(id== clockView.getId()){
							clockView.setTextColor(selectedColors.get(index).intValue());
							prefs.edit().putInt(getString(R.string.color_ClockWord), selectedColors.get(index).intValue()).commit();
						}else if(id== timeView.getId()){
							timeView.setTextColor(selectedColors.get(index).intValue());
							prefs.edit().putInt(getString(R.string.color_Time), selectedColors.get(index).intValue()).commit();
						}else if(id== labelView.getId()){
							labelView.setTextColor(selectedColors.get(index).intValue());
							prefs.edit().putInt(getString(R.string.color_Label), selectedColors.get(index).intValue()).commit();
						}else if(id== repeatView.getId()){
							repeatView.setTextColor(selectedColors.get(index).intValue());
							prefs.edit().putInt(getString(R.string.color_Repeat), selectedColors.get(index).intValue()).commit();
						}else if(id == buttonLineView.getId()){  // change buttonLine Color
							buttonLineLayout.setBackgroundColor(selectedColors.get(index).intValue());
							buttonLine2Layout.setBackgroundColor(selectedColors.get(index).intValue());
							buttonLineView.setTextColor(selectedColors.get(index).intValue());
							prefs.edit().putInt(getString(R.string.color_ButtonLine), selectedColors.get(index).intValue()).commit();
						}else if(id == subLineLayout.getId()){  // change subLine Color
							subLineLayout.setBackgroundColor(selectedColors.get(index).intValue());
							prefs.edit().putInt(getString(R.string.color_SubLine), selectedColors.get(index).intValue()).commit();
						}else if(id == firstColorView.getId()){  // change first background Color
							firstColorView.setTextColor(selectedColors.get(index).intValue());
							// The background is redrawn in the stored mode before the color is
							// saved, as in the first color's full picker.
							boolean isBackGroundType2 = prefs.getBoolean(getString(R.string.is_myAl_BackGroundType2), true);
							updateBackground(isBackGroundType2);
							// save the color
							prefs.edit().putInt(getString(R.string.color_MyAL_FristColor), selectedColors.get(index).intValue()).commit();
						}else if(id == secondColorView.getId()){  // change second background Color
							secondColorView.setTextColor(selectedColors.get(index).intValue());
							boolean isBackGroundType2 = prefs.getBoolean(getString(R.string.is_myAl_BackGroundType2), true);
							updateBackground(isBackGroundType2);
							// save the color
							prefs.edit().putInt(getString(R.string.color_MyAL_SecondColor), selectedColors.get(index).intValue()).commit();
						}
						// The dialog closes after any real pick, including an id that matched no
						// branch.
						d.dismiss();
					}
				}
			});
			d.show();
		}
	}

	/**
	 * Open the full color picker for the given view
	 * @param viewId id of the view to recolor
	 */
	private void OnClickStartColorView(int viewId){
		// Sends a view id to the private no-argument full picker for that view; an id matching
		// none of the nine views does nothing.
		if (viewId == nickNameView.getId()) {
			OnClickNickName();				
		} else if (viewId == clockView.getId()) {
			OnClickClock();
		} else if (viewId == timeView.getId()) {
			OnClickTime();
		}else if (viewId == labelView.getId()) {
			OnClickLabel();
		}else if (viewId == repeatView.getId()) {
			OnClickRepeat();
		}else if (viewId == buttonLineView.getId()) {
			OnClickButtonLine();
		}else if(viewId == subLineLayout.getId()){
			OnClickSubLine();
		}else if(viewId == firstColorView.getId()){
			OnClickFristColor();
		}else if(viewId == secondColorView.getId()){
			OnClickSecondColor();
		}
	}

	// set the background layout to a gradient or a single color
	@SuppressLint("NewApi")
	private void updateBackground(boolean isBackGroundType2) {
		int androidSDK = Build.VERSION.SDK_INT;
		// change the backgraoung type to GradientDrawable
		if (isBackGroundType2 && androidSDK >= Build.VERSION_CODES.JELLY_BEAN) {
			// BOTTOM_TOP puts the first array entry at the bottom, so the second color fills the
			// bottom of the screen and the first color the top.
			final GradientDrawable mDrawable = 
					new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
							new int[] { secondColorView.getTextColors().getDefaultColor(),
									firstColorView.getTextColors().getDefaultColor()});
			mDrawable.setCornerRadius(0);
			backgroundLayout.setBackground(mDrawable);
		} else { // set the backgrownd only one Color
			// Single-color mode, and gradient mode on older devices, paint only the first color;
			// on those devices asking for a gradient also shows a toast.
			backgroundLayout.setBackgroundColor(firstColorView.getTextColors().getDefaultColor());	
			if(isBackGroundType2 && androidSDK < Build.VERSION_CODES.JELLY_BEAN)
				Toast.makeText(appContext, R.string.AndroidAPI_Older16, Toast.LENGTH_LONG).show();
		} 
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.design_my_alarmclock, menu);
		// Returning true makes the inflated menu display.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// The restore item repeats OnClickDefault step for step: clear the color list, remove
		// every key, restart the activity.
		case R.id.DMA_setDeaultf:
			// clear the colorList 
			selectedColors.clear();
			// delete all data for Restore Default
			prefs.edit().remove(getString(R.string.color_NickName)).commit();
			prefs.edit().remove(getString(R.string.color_ClockWord)).commit();
			prefs.edit().remove(getString(R.string.color_Time)).commit();
			prefs.edit().remove(getString(R.string.color_Label)).commit();
			prefs.edit().remove(getString(R.string.color_Repeat)).commit();
			prefs.edit().remove(getString(R.string.color_SubLine)).commit();
			prefs.edit().remove(getString(R.string.color_ButtonLine)).commit();
			prefs.edit().remove(getString(R.string.color_MyAL_FristColor)).commit();
			prefs.edit().remove(getString(R.string.color_MyAL_SecondColor)).commit();
			prefs.edit().remove(getString(R.string.Text_NickName)).commit();
			prefs.edit().remove(getString(R.string.isShowNickName)).commit();
			prefs.edit().remove(getString(R.string.isShowAlarm)).commit();
			prefs.edit().remove(getString(R.string.is_myAl_BackGroundType2)).commit();
			prefs.edit().remove(getString(R.string.Size_NickName)).commit();
			prefs.edit().remove(getString(R.string.Size_Alarm)).commit();
			prefs.edit().remove(getString(R.string.Size_Button)).commit();
			prefs.edit().remove(getString(R.string.Size_Time)).commit();
			prefs.edit().remove(getString(R.string.Size_Label)).commit();
			prefs.edit().remove(getString(R.string.Size_Repeat)).commit();
			// refresh the activity
			startActivity(new Intent(appContext, DesignMyAlarmClock.class));
			finish();
			break;
		default:
			break;
		}
		// true is returned for every item, including ones no case matches.
		return true;
	}

	@Override
	protected void onStart() {
		// Only defers to the superclass.
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		/** big button layout**/
		buttonLineLayout.getBackground().setCallback(null);
		buttonLine2Layout.getBackground().setCallback(null);
		subLineLayout.getBackground().setCallback(null);
		lineTextLayout.getBackground().setCallback(null);
		backgroundLayout.getBackground().setCallback(null);
		
	}

}
