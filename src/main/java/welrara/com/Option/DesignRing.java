/*
 * Builds a settings screen where the user picks text colours and text sizes for a set of preview
 * views (clock, label, question-solved, number, number-solution and correct texts) and a
 * background that is either one colour or a two-colour gradient. Every choice is written at once
 * to the package-named SharedPreferences and read back in onCreate, so reopening the screen
 * restores it. Colour taps go through showColorChoices, which offers the inherited selectedColors
 * list as radio buttons or goes straight to the AmbilWarna picker via pickColorForView. The two
 * background colours are held as the text colours of firstColorText and secondColorText, which
 * updateBackground reads. Resetting removes every key and relaunches the activity.
 */
package welrara.com.Option;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DigitalClock;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import welrara.com.AlarmClockVersionPro.R;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Lint's NewApi check is silenced for the whole class; the one API-16 call, View.setBackground, is
 * guarded at run time in updateBackground.
 */
@SuppressLint("NewApi")
public class DesignRing extends ColorOptions {
	/**
	 * Preview and size-label views. The text colours of firstColorText and secondColorText double
	 * as storage for the two background colours, and backgroundTypeText shows the name of the mode
	 * a tap would switch to.
	 */
	private TextView labelText, questionSolvedText, numberText,
			numberSolutionText, correctText, firstColorText, secondColorText,
			clockSizeText, labelSizeText, questionSolvedSizeText,
			numberSizeText, numberSolutionSizeText, correctSizeText,
	        backgroundTypeText;
	private DigitalClock clock;
	/**
	 * Each seek bar drives the text size of one preview view and the matching size label.
	 */
	private SeekBar clockSizeSeekBar, labelSizeSeekBar,
			questionSolvedSizeSeekBar, numberSizeSeekBar,
			numberSolutionSizeSeekBar, correctSizeSeekBar;
	/**
	 * lineTextLayout is visible only in gradient mode; mainLayout is the view whose background
	 * updateBackground replaces.
	 */
	private LinearLayout lineTextLayout, mainLayout;
	/**
	 * Fallbacks for unset colour keys: defaultTextColor for text previews and fallbackColor for
	 * the two background colours.
	 */
	private int defaultTextColor, fallbackColor;
	private SharedPreferences preferences;
	private Context context = this;

	/**
	 * Each colour click handler passes the id of its target view; showColorChoices and
	 * pickColorForView compare that id against the view fields to decide which view and key to
	 * update.
	 */
	public void OnClickClock(View v) {
		showColorChoices(clock.getId());
	}

	/**
	 * The correct text has no colour key anywhere in this class, so a tap only shows a toast.
	 */
	public void OnClickCorrect(View v) {
		Toast.makeText(context, R.string.Unchangeable, Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Resets the screen by deleting every colour key, the background-type flag and every size key,
	 * then relaunching so onCreate falls back to defaults.
	 */
	public void OnClickDefault(View v) {
		
		// Empties the inherited palette, so the next colour tap has no earlier choices to offer.
		selectedColors.clear();
		
		// Each removal is its own edit with a synchronous commit, so every key is gone on disk
		// before the relaunch below reads the preferences.
		preferences
				.edit()
				.remove(getString(R.string.color_Ring_Clock)).commit();

		preferences
				.edit()
				.remove(getString(R.string.color_Ring_QuestionSolved)).commit();

		preferences
				.edit()
				.remove(getString(R.string.color_Ring_Number)).commit();
		

		preferences
				.edit()
				.remove(getString(R.string.color_Ring_NumberSolution)).commit();
		

		preferences
				.edit()
				.remove(getString(R.string.color_Ring_Label)).commit();

		preferences
				.edit()
				.remove(getString(R.string.color_Ring_FristColor)).commit();

		preferences
				.edit()
				.remove(getString(R.string.color_Ring_SecondColor)).commit();

		// With this flag removed, reads fall back to true, so the relaunched screen starts in
		// gradient mode.
		preferences
		.edit()
		.remove(getString(R.string.is_Ring_BackGroundType2)).commit();
		
		preferences
				.edit()
				.remove(getString(R.string.Size_Ring_Clock)).commit();

		preferences
				.edit()
				.remove(getString(R.string.Size_Ring_QuestionSolved)).commit();

		preferences
				.edit()
				.remove(getString(R.string.Size_Ring_Number)).commit();
		
		preferences
				.edit()
				.remove(getString(R.string.Size_Ring_NumberSolution)).commit();
		
		preferences
				.edit()
				.remove(getString(R.string.Size_Ring_Label)).commit();
				
		preferences
				.edit()
				.remove(getString(R.string.Size_Ring_Correct)).commit();
		
		// A fresh instance re-runs onCreate and so shows the defaults; finish then drops this
		// instance from the back stack.
		startActivity(new Intent(context, DesignRing.class));
		
		finish();
		
	}
	
	public void OnClickFristColor(View v) {
		showColorChoices(firstColorText.getId());
	}

	public void OnClickLabel(View v) {
		showColorChoices(labelText.getId());
	}

	public void OnClickNumber(View v) {
		showColorChoices(numberText.getId());
	}

	public void OnClickNumberSolution(View v) {
		showColorChoices(numberSolutionText.getId());
	}

	public void OnClickQuestionSolved(View v) {
		showColorChoices(questionSolvedText.getId());
	}

	public void OnClickSecondColor(View v) {
		showColorChoices(secondColorText.getId());
	}
	
	/**
	 * false makes toggleBackgroundType switch to the other mode rather than restore the stored
	 * one.
	 */
	public void OnClickchangeBackGroundType(View v) {
		toggleBackgroundType(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Every key below lives in one private preferences file named after the package.
		preferences = context.getSharedPreferences(getPackageName(),
				Context.MODE_PRIVATE);

		// The layout must be inflated before any findViewById call, or the lookups return null.
		setContentView(R.layout.design_ring);

		// Both defaults must be set before the init methods and colour reads below, which pass
		// them as fallbacks.
		defaultTextColor = Color.WHITE;

		fallbackColor = Color.BLACK;

		labelText = (TextView) findViewById(R.id.Ring_TV_Label);

		questionSolvedText = (TextView) findViewById(R.id.Ring_TV_QuestionSolved);

		numberText = (TextView) findViewById(R.id.Ring_TV_Number);

		numberSolutionText = (TextView) findViewById(R.id.Ring_TV_NumberSolution);

		correctText = (TextView) findViewById(R.id.Ring_TV_Correct);

		clockSizeText = (TextView) findViewById(R.id.Ring_TV_SizeClock);

		labelSizeText = (TextView) findViewById(R.id.Ring_TV_SizeLabel);

		questionSolvedSizeText = (TextView) findViewById(R.id.Ring_TV_SizeQuestionSolved);

		numberSizeText = (TextView) findViewById(R.id.Ring_TV_SizeNumber);

		numberSolutionSizeText = (TextView) findViewById(R.id.Ring_TV_SizeSolution);

		correctSizeText = (TextView) findViewById(R.id.Ring_TV_SizeCorrect);

		firstColorText = (TextView) findViewById(R.id.Ring_TV_FristColor);

		secondColorText = (TextView) findViewById(R.id.Ring_TV_SecondColor);
		
		backgroundTypeText  = (TextView) findViewById(R.id.Ring_TV_changeBackGroundType);

		clock = (DigitalClock) findViewById(R.id.Ring_Clock);

		clockSizeSeekBar = (SeekBar) findViewById(R.id.Ring_SB_Clock);

		labelSizeSeekBar = (SeekBar) findViewById(R.id.Ring_SB_Label);

		questionSolvedSizeSeekBar = (SeekBar) findViewById(R.id.Ring_SB_QuestionSolved);

		numberSizeSeekBar = (SeekBar) findViewById(R.id.Ring_SB_Number);

		numberSolutionSizeSeekBar = (SeekBar) findViewById(R.id.Ring_SB_Solution);

		correctSizeSeekBar = (SeekBar) findViewById(R.id.Ring_SB_Correct);

		lineTextLayout = (LinearLayout) findViewById(R.id.Ring_lineTV_LL);

		mainLayout = (LinearLayout) findViewById(R.id.Ring_MainLL);

		// Each init method applies the stored colour and size to its preview and attaches the
		// listener that saves later size changes.
		initClockSize();
		
		initLabelSize();

		initQuestionSolvedSize();

		initCorrectSize();

		initNumberSize();

		initNumberSolutionSize();

		// Both background colours must be applied before toggleBackgroundType, because
		// updateBackground reads them from these views.
		firstColorText.setTextColor(preferences.getInt(
				getString(R.string.color_Ring_FristColor), fallbackColor));

		secondColorText.setTextColor(preferences.getInt(
				getString(R.string.color_Ring_SecondColor), fallbackColor));

		// true restores the stored mode instead of switching it, and applies the background.
		toggleBackgroundType(true);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the inflated menu be shown.
		getMenuInflater().inflate(R.menu.design_ring, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// Performs the same reset as OnClickDefault, including the relaunch.
		case R.id.Ring_setDeaultf:
		{
			selectedColors.clear();
			
			preferences
					.edit()
					.remove(getString(R.string.color_Ring_Clock)).commit();

			preferences
					.edit()
					.remove(getString(R.string.color_Ring_QuestionSolved)).commit();

			preferences
					.edit()
					.remove(getString(R.string.color_Ring_Number)).commit();
			

			preferences
					.edit()
					.remove(getString(R.string.color_Ring_NumberSolution)).commit();
			

			preferences
					.edit()
					.remove(getString(R.string.color_Ring_Label)).commit();

			preferences
					.edit()
					.remove(getString(R.string.color_Ring_FristColor)).commit();

			preferences
					.edit()
					.remove(getString(R.string.color_Ring_SecondColor)).commit();

			preferences
			.edit()
			.remove(getString(R.string.is_Ring_BackGroundType2)).commit();
			
			preferences
					.edit()
					.remove(getString(R.string.Size_Ring_Clock)).commit();

			preferences
					.edit()
					.remove(getString(R.string.Size_Ring_QuestionSolved)).commit();

			preferences
					.edit()
					.remove(getString(R.string.Size_Ring_Number)).commit();
			
			preferences
					.edit()
					.remove(getString(R.string.Size_Ring_NumberSolution)).commit();
			
			preferences
					.edit()
					.remove(getString(R.string.Size_Ring_Label)).commit();
					
			preferences
					.edit()
					.remove(getString(R.string.Size_Ring_Correct)).commit();
			
			startActivity(new Intent(context, DesignRing.class));
			
			finish();
	
		}
			break;
		}
		return true;
	}

	/**
	 * Applies the stored clock colour and size, then keeps preview, label and preference in step
	 * with the seek bar.
	 */
	private void initClockSize() {
		clock.setTextColor(preferences.getInt(
				getString(R.string.color_Ring_Clock), defaultTextColor));

		// Stored sizes are floats but progress is an int, so the value is truncated; with no
		// stored key the layout's own size converted by pixelsToSp is used, e.g. 17.6 becomes
		// progress 17. SeekBar clamps the value to its range.
		clockSizeSeekBar.setProgress((int) preferences.getFloat(
				(getString(R.string.Size_Ring_Clock)),
				pixelsToSp(clock.getTextSize())));

		// The listener is not attached yet, so setProgress fired no callback; the label and
		// preview size have to be set here explicitly.
		clockSizeText.setText(clockSizeSeekBar.getProgress() + " pixels");

		// TextView.setTextSize(float) treats the number as scaled pixels (sp).
		clock.setTextSize(clockSizeSeekBar.getProgress());

		clockSizeSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// The size is saved only when the drag ends, so a drag writes once instead
						// of on every step.
						preferences
								.edit()
								.putFloat(
										getString(R.string.Size_Ring_Clock),
										seekBar.getProgress()).commit();
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Updates the label and preview live while dragging; nothing is saved
						// here.
						clockSizeText.setText(progress + " pixels");
						clock.setTextSize(progress);
					}
				});
	}

	/**
	 * This follows the same steps as initClockSize, for the label text.
	 */
	private void initLabelSize() {
		labelText.setTextColor(preferences.getInt(
				getString(R.string.color_Ring_Label), defaultTextColor));

		labelSizeSeekBar.setProgress((int) preferences.getFloat(
				(getString(R.string.Size_Ring_Label)),
				pixelsToSp(labelText.getTextSize())));

		labelSizeText.setText(labelSizeSeekBar.getProgress() + " pixels");

		labelText.setTextSize(labelSizeSeekBar.getProgress());

		labelSizeSeekBar
		.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				preferences
				.edit()
				.putFloat(getString(R.string.Size_Ring_Label),
						seekBar.getProgress()).commit();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				labelSizeText.setText(progress + " pixels");
				labelText.setTextSize(progress);
			}
		});
	}

	/**
	 * This follows the same steps as initClockSize, for the solved-questions text.
	 */
	private void initQuestionSolvedSize() {
		questionSolvedText.setTextColor(preferences.getInt(
				getString(R.string.color_Ring_QuestionSolved), defaultTextColor));

		questionSolvedSizeSeekBar.setProgress((int) preferences.getFloat(
				(getString(R.string.Size_Ring_QuestionSolved)),
				pixelsToSp(questionSolvedText.getTextSize())));

		questionSolvedSizeText.setText(questionSolvedSizeSeekBar.getProgress()
				+ " pixels");

		questionSolvedText.setTextSize(questionSolvedSizeSeekBar.getProgress());

		questionSolvedSizeSeekBar
		.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				preferences
				.edit()
				.putFloat(getString(R.string.Size_Ring_QuestionSolved),
						seekBar.getProgress()).commit();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				questionSolvedSizeText.setText(progress + " pixels");
				questionSolvedText.setTextSize(progress);
			}
		});
	}

	/**
	 * This follows the same steps as initClockSize, for the number text.
	 */
	private void initNumberSize() {
		numberText.setTextColor(preferences.getInt(
				getString(R.string.color_Ring_Number), defaultTextColor));

		numberSizeSeekBar.setProgress((int) preferences.getFloat(
				(getString(R.string.Size_Ring_Number)),
				pixelsToSp(numberText.getTextSize())));

		numberSizeText.setText(numberSizeSeekBar.getProgress() + " pixels");

		numberText.setTextSize(numberSizeSeekBar.getProgress());

		numberSizeSeekBar
		.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				preferences
				.edit()
				.putFloat(getString(R.string.Size_Ring_Number),
						seekBar.getProgress()).commit();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				numberSizeText.setText(progress + " pixels");
				numberText.setTextSize(progress);
			}
		});
	}

	/**
	 * This follows the same steps as initClockSize, for the number-solution text.
	 */
	private void initNumberSolutionSize() {
		numberSolutionText.setTextColor(preferences.getInt(
				getString(R.string.color_Ring_NumberSolution),
				defaultTextColor));

		numberSolutionSizeSeekBar.setProgress((int) preferences.getFloat(
				(getString(R.string.Size_Ring_NumberSolution)),
				pixelsToSp(numberSolutionText.getTextSize())));

		numberSolutionSizeText.setText(numberSolutionSizeSeekBar.getProgress()
				+ " pixels");

		numberSolutionText.setTextSize(numberSolutionSizeSeekBar.getProgress());

		numberSolutionSizeSeekBar
		.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				preferences
				.edit()
				.putFloat(
						getString(R.string.Size_Ring_NumberSolution),
						seekBar.getProgress()).commit();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				numberSolutionSizeText.setText(progress + " pixels");
				numberSolutionText.setTextSize(progress);
			}
		});
	}

	/**
	 * This follows the same steps as initClockSize, but reads no colour, because the correct
	 * text's colour is fixed.
	 */
	private void initCorrectSize() {
		correctSizeSeekBar.setProgress((int) preferences.getFloat(
				(getString(R.string.Size_Ring_Correct)),
				pixelsToSp(correctText.getTextSize())));

		correctSizeText.setText(correctSizeSeekBar.getProgress() + " pixels");

		correctText.setTextSize(correctSizeSeekBar.getProgress());

		correctSizeSeekBar
		.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				preferences
				.edit()
				.putFloat(getString(R.string.Size_Ring_Correct),
						seekBar.getProgress()).commit();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				correctSizeText.setText(progress + " pixels");
				correctText.setTextSize(progress);
			}
		});
	}

	private void pickClockColor() {
		// The picker opens on the view's current colour; on OK the colour is swapped in the
		// palette, applied and saved.
		new AmbilWarnaDialog(DesignRing.this, clock.getTextColors()
				.getDefaultColor(), new AmbilWarnaDialog.OnAmbilWarnaListener() {

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {

					}

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						// The old colour is read from the view, so this must run before
						// setTextColor replaces it.
						removeColor(clock.getTextColors()
								.getDefaultColor());
						addColor(color);

						clock.setTextColor(color);

						// Saved under the same key initClockSize reads, so the choice survives a
						// relaunch.
						preferences.edit()
								.putInt(getString(R.string.color_Ring_Clock), color)
								.commit();

					}

				}).show();
	}

	private void pickLabelColor() {
		// Same flow as pickClockColor, for the label.
		new AmbilWarnaDialog(this, labelText.getTextColors()
				.getDefaultColor(), new AmbilWarnaDialog.OnAmbilWarnaListener() {
					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
					}

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						removeColor(labelText.getTextColors()
								.getDefaultColor());
						addColor(color);

						labelText.setTextColor(color);

						preferences
								.edit()
								.putInt(getString(R.string.color_Ring_Label), color)
								.commit();
					}

				}).show();
	}

	private void pickQuestionSolvedColor() {
		// Same flow as pickClockColor, for the solved-questions text.
		new AmbilWarnaDialog(this, questionSolvedText.getTextColors()
				.getDefaultColor(), new AmbilWarnaDialog.OnAmbilWarnaListener() {

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
					}

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						removeColor(questionSolvedText.getTextColors()
								.getDefaultColor());
						addColor(color);

						questionSolvedText.setTextColor(color);

						preferences
								.edit()
								.putInt(getString(R.string.color_Ring_QuestionSolved),
										color).commit();
					}

				}).show();
	}

	private void pickNumberColor() {
		// Same flow as pickClockColor, for the number text.
		new AmbilWarnaDialog(this, numberText.getTextColors()
				.getDefaultColor(), new AmbilWarnaDialog.OnAmbilWarnaListener() {
					@Override
					public void onCancel(AmbilWarnaDialog dialog) {

					}

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						removeColor(numberText.getTextColors()
								.getDefaultColor());
						addColor(color);

						numberText.setTextColor(color);

						preferences.edit()
								.putInt(getString(R.string.color_Ring_Number), color)
								.commit();
					}
				}).show();
	}

	private void pickNumberSolutionColor() {
		// Same flow as pickClockColor, for the number-solution text.
		new AmbilWarnaDialog(this, numberSolutionText
				.getTextColors().getDefaultColor(),
				new AmbilWarnaDialog.OnAmbilWarnaListener() {
					@Override
					public void onCancel(AmbilWarnaDialog dialog) {

					}

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						removeColor(numberSolutionText.getTextColors()
								.getDefaultColor());
						addColor(color);

						numberSolutionText.setTextColor(color);

						preferences
								.edit()
								.putInt(getString(R.string.color_Ring_NumberSolution),
										color).commit();
					}
				}).show();
	}
	
	/**
	 * Opens the picker directly. The click handler OnClickFristColor may end up here through
	 * pickColorForView.
	 */
	private void pickFirstColor() {

		new AmbilWarnaDialog(this, firstColorText.getTextColors()
				.getDefaultColor(), new AmbilWarnaDialog.OnAmbilWarnaListener() {
					@Override
					public void onCancel(AmbilWarnaDialog dialog) {

					}

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						removeColor(firstColorText.getTextColors()
								.getDefaultColor());
						addColor(color);

						firstColorText.setTextColor(color);

						// The flag defaults to true (gradient) when no key exists, matching
						// toggleBackgroundType.
						boolean backgroundType = preferences.getBoolean(
								getString(R.string.is_Ring_BackGroundType2), true);

						// setTextColor above has to come first, because updateBackground reads the
						// new colour back from firstColorText.
						updateBackground(backgroundType);

						preferences
								.edit()
								.putInt(getString(R.string.color_Ring_FristColor),
										color).commit();
					}
				}).show();
	}

	/**
	 * Opens the picker directly, like the first-colour one.
	 */
	private void pickSecondColor() {
		new AmbilWarnaDialog(this, secondColorText.getTextColors()
				.getDefaultColor(), new AmbilWarnaDialog.OnAmbilWarnaListener() {
					@Override
					public void onCancel(AmbilWarnaDialog dialog) {

					}

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						removeColor(secondColorText.getTextColors()
								.getDefaultColor());
						addColor(color);

						secondColorText.setTextColor(color);

						boolean backgroundType = preferences.getBoolean(
								getString(R.string.is_Ring_BackGroundType2), true);

						// As with the first colour, the background is redrawn from the view
						// colours already updated above.
						updateBackground(backgroundType);

						preferences
								.edit()
								.putInt(getString(R.string.color_Ring_SecondColor),
										color).commit();
					}
				}).show();
	}

	/**
	 * true asks for a gradient, false for a single colour taken from firstColorText.
	 */
	private void updateBackground(boolean backgroundType) {
		int sdk = android.os.Build.VERSION.SDK_INT;
		
		// The gradient needs View.setBackground, which exists only from API 16 (Jelly Bean); older
		// devices take the single-colour branch.
		if( backgroundType && sdk >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			
			// With BOTTOM_TOP the first array entry sits at the bottom, so the second colour is at
			// the bottom edge and the first colour at the top.
			GradientDrawable gradient = new GradientDrawable(
					GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
							secondColorText.getTextColors()
									.getDefaultColor(),
									firstColorText.getTextColors()
							.getDefaultColor() });

			gradient.setCornerRadius(0f);

			mainLayout.setBackground(gradient);
			
		}else {

			// setBackgroundColor works on every API level, so this path serves single-colour mode
			// and the older-device fallback.
			mainLayout.setBackgroundColor(firstColorText.getTextColors()
					.getDefaultColor());
			
			// Shown only when a gradient was asked for but the device is below API 16, so the user
			// knows why a single colour appears.
			if(backgroundType && sdk < android.os.Build.VERSION_CODES.JELLY_BEAN)
			Toast.makeText(context, R.string.AndroidAPI_Older16, Toast.LENGTH_LONG).show();
		}
	}

	private void toggleBackgroundType(boolean isInitial) {
		// On the first call the stored type is shown again; otherwise the other type is selected.
		// true here means the single-colour background.
		boolean backgroundType = preferences.getBoolean(
				getString(R.string.is_Ring_BackGroundType2), true);

		// Flipping here cancels the flip the branches below perform, so the stored value comes out
		// unchanged.
		if (isInitial) {
			backgroundType = !backgroundType;
		}
		
		if (backgroundType) {

			lineTextLayout.setVisibility(View.GONE);

			firstColorText.setLayoutParams(new LinearLayout.LayoutParams(0,
	                ViewGroup.LayoutParams.WRAP_CONTENT, 2));

			secondColorText.setVisibility(View.GONE);
			
			backgroundTypeText.setText(getString(R.string.DMABackGround2));

			// Stored false means single-colour mode; the local flag and the stored flag are
			// opposite by design.
			preferences
					.edit()
					.putBoolean(getString(R.string.is_Ring_BackGroundType2), false).commit();

		} else {

			lineTextLayout.setVisibility(View.VISIBLE);

			firstColorText.setLayoutParams(new LinearLayout.LayoutParams(0,
	                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			
			secondColorText.setVisibility(View.VISIBLE);
			
			backgroundTypeText.setText(getString(R.string.DMABackGround1));

			preferences
					.edit()
					.putBoolean(getString(R.string.is_Ring_BackGroundType2), true).commit();
		}
		

		// The argument always equals the value just stored: single-colour mode stores false and
		// passes false, gradient mode stores true and passes true.
		updateBackground(!backgroundType);

	}

	/**
	 * Lets the user reuse an earlier colour from the inherited selectedColors list, or go to the
	 * full picker for the view with this id.
	 */
	private void showColorChoices(final int colorViewId) {
		// With no earlier colours there is nothing to list, so the picker opens at once.
		if (hasNoColors())
			pickColorForView(colorViewId);
		else {

			RadioButton button;

			// One params object is shared by every radio button and the scroll view: full width,
			// height fitting content.
			final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			final RadioGroup colorGroup = new RadioGroup(context);
			
			colorGroup.setPadding(20,0,0,0);

			// One button per palette entry, labelled with its index and drawn in that colour, e.g.
			// three entries give buttons 0, 1 and 2.
			for (int i = 0; i < selectedColors.size(); i++) {

				button = new RadioButton(context);

				button.setLayoutParams(layoutParams);

				button.setText(getString(R.string.TextColor) + " " + i);

				button.setTextColor(selectedColors.get(i));

				button.setButtonDrawable(R.drawable.btn_radio_holo_dark);

				colorGroup.addView(button);

			}

			final ScrollView colorsScrollView = new ScrollView(context);

			colorsScrollView.setLayoutParams(layoutParams);

			colorsScrollView.addView(colorGroup);

			// The list is wrapped in a scroll view so long palettes stay reachable inside the
			// dialog.
			final Dialog colorsDialog = createDialogBuilder(context)
					.setTitle(getString(R.string.choseColor))
					.setView(colorsScrollView)
					.setNegativeButton(getString(R.string.Cancel),
							new DialogInterface.OnClickListener() {
								// No action; the dialog closes and nothing changes.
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
									// Opens the full picker for the same target; clearCheck fires
									// the change listener with no id, which the -1 guard below
									// ignores.
									pickColorForView(colorViewId);
									colorGroup.clearCheck();
								}
							}).create();

			colorGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							// Converts the checked button id into its position in the group, which
							// is also its index in selectedColors; e.g. the third button gives 2.
							int checked = group
									.indexOfChild(colorGroup
											.findViewById(checkedId));

							// indexOfChild returns -1 when nothing is checked, as after
							// clearCheck, so that callback applies nothing.
							if (checked != -1) {

								// Picking from the list reuses an existing entry, so unlike the
								// picker it does not change the palette.
								if (colorViewId == labelText.getId()) {

									labelText.setTextColor(selectedColors
											.get(checked));

									preferences
											.edit()
											.putInt(
													getString(R.string.color_Ring_Label),
													selectedColors.get(checked))
											.commit();

								} else if (colorViewId == numberText.getId()) {

									numberText.setTextColor(selectedColors
											.get(checked));

									preferences
											.edit()
											.putInt(
													getString(R.string.color_Ring_Number),
													selectedColors.get(checked))
											.commit();

								} else if (colorViewId == numberSolutionText
										.getId()) {

									numberSolutionText
											.setTextColor(selectedColors
													.get(checked));

									preferences
											.edit()
											.putInt(
													getString(R.string.color_Ring_NumberSolution),
													selectedColors.get(checked))
											.commit();

								} else if (colorViewId == questionSolvedText
										.getId()) {

									questionSolvedText
											.setTextColor(selectedColors
													.get(checked));

									preferences
											.edit()
											.putInt(
													getString(R.string.color_Ring_QuestionSolved),
													selectedColors.get(checked))
											.commit();
								}

								else if (colorViewId == clock.getId()) {

									clock.setTextColor(selectedColors
											.get(checked));

									preferences
											.edit()
											.putInt(
													getString(R.string.color_Ring_Clock),
													selectedColors.get(checked))
											.commit();

								} else if (colorViewId == firstColorText.getId()) {

									firstColorText.setTextColor(selectedColors
											.get(checked));

									// As in pickFirstColor, the new text colour is set first so
									// updateBackground reads it.
									boolean backgroundType = preferences
											.getBoolean(
													getString(R.string.is_Ring_BackGroundType2),
													true);

									updateBackground(backgroundType);

									preferences
											.edit()
											.putInt(
													getString(R.string.color_Ring_FristColor),
													selectedColors.get(checked))
											.commit();

								} else if (colorViewId == secondColorText
										.getId()) {
									secondColorText.setTextColor(selectedColors
											.get(checked));

									boolean backgroundType = preferences
											.getBoolean(
													getString(R.string.is_Ring_BackGroundType2),
													true);

									updateBackground(backgroundType);

									preferences
											.edit()
											.putInt(
													getString(R.string.color_Ring_SecondColor),
													selectedColors.get(checked))
											.commit();

								}

								// Closes the list once a colour is applied, so a single tap
								// completes the choice.
								colorsDialog.dismiss();
							}
						}
					});

			colorsDialog.show();
		}
	}

	/**
	 * Routes a view id to its picker method; an id matching none of the seven views does nothing.
	 */
	private void pickColorForView(int colorViewId) {
		if (colorViewId == labelText.getId()) {
			pickLabelColor();
		} else if (colorViewId == numberText.getId()) {
			pickNumberColor();
		} else if (colorViewId == numberSolutionText.getId()) {
			pickNumberSolutionColor();
		} else if (colorViewId == questionSolvedText.getId()) {
			pickQuestionSolvedColor();
		} else if (colorViewId == clock.getId()) {
			pickClockColor();
		} else if (colorViewId == firstColorText.getId()) {
			pickFirstColor();
		} else if (colorViewId == secondColorText.getId()) {
			pickSecondColor();
		}
	}

	/**
	 * Both lifecycle overrides only delegate to the superclass and add no behaviour of their own.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
