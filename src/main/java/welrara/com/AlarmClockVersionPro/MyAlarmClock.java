/*
 * Shows the saved alarms in a ListView and lets the user toggle, edit, delete and add them,
 * keeping the in-memory list and the saved JSON in step. onCreate reads preferences, applies
 * colors, sizes and background from them, loads the list through refreshAlarmList, and on first
 * run starts RingtoneLoader to store the device ringtones as JSON. Each row stores its list
 * position as a view tag, and the activity itself is the click and long-click listener, so onClick
 * and onLongClick look the alarm up in the shared alarms field by that position. Two
 * preference-timed prompts, for sharing and for rating, are checked on each creation.
 */
package welrara.com.AlarmClockVersionPro;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import welrara.com.Option.About;
import welrara.com.Option.DesignAddAlarm;
import welrara.com.Option.DesignMyAlarmClock;
import welrara.com.Option.DesignRing;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implementing both listener interfaces lets the adapter cast the activity, held in the context
 * field, to each, so every row click and long click lands in onClick and onLongClick below.
 */
@SuppressLint("NewApi")
public class MyAlarmClock extends AlarmClockActivity implements
		View.OnClickListener, View.OnLongClickListener {
	private String logTag = "MainListView";
	private Context context = this;
	private ListView alarmList = null;
	private LinearLayout mainLayout;
	/**
	 * Shared by the adapter and the click handlers; view tags hold indexes into this list, so it
	 * must be the same list the rows were built from.
	 */
	private List<Alarm> alarms = null;
	// var color,size of text
	private int blackColor;
	/**
	 * A size of -1 means no saved size, and getView then keeps the layout's own size; colors have
	 * no such check, so a missing color of -1 is applied as opaque white.
	 */
	private float labelSize;
	private float repeatSize;
	private float timeSize;
	private int labelColor;
	private int repeatColor;
	private int timeColor;
	private int sdkVersion;
	private Context appContext2;
	// SharePreferences
	private SharedPreferences preferences;

	// Delete one alarm from the list and save the rest
	private List<Alarm> removeAlarm(List<Alarm> list, int position) {
		// position is a list position, not an alarm id. The alarm is cancelled while it is still in
		// the list; then the remaining list is saved and the adapter is rebuilt.
		cancelAlarm(list.get(position));
		list.remove(position);
		writeJsonFile(new Gson().toJson(list));
		refreshAlarmList();
		return list;
	}

	/**
	 * Row adapter over the alarms; the resource id passed is 0, which this code never uses because
	 * getView inflates alarm_clock_item itself.
	 */
	class AlarmAdapter extends ArrayAdapter {
		LayoutInflater inflater;

		public AlarmAdapter(Context context, int textViewResourceId,
				List<Alarm> alarms) {
			super(context, textViewResourceId, alarms);
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Reads the outer alarms field, not the list given to the constructor, so positions are
		 * looked up in whatever list the activity holds now.
		 */
		public Alarm getAlarm(int position) {
			return alarms.get(position);
		}

		@Override
		public Object getItem(int index) {
			return getAlarm(index);
		}

		/**
		 * One holder field reused by every getView call; it is reassigned on each call before use.
		 */
		ViewHolder holder;

		private class ViewHolder {
			TextView timeView;
			TextView labelView;
			TextView repeatView;
			CheckBox enableBox;
			LinearLayout itemLayout;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Listeners and text styling are applied only when a row view is first inflated, and
			// recycled views keep them. A style change therefore shows only after a new adapter is
			// set, which is why onActivityResult calls refreshAlarmList after applyDesignSettings.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.alarm_clock_item, null);
				holder = new ViewHolder();
				holder.timeView = (TextView) convertView
						.findViewById(R.id.TVItem_Time);
				holder.labelView = (TextView) convertView
						.findViewById(R.id.TVItem_Label);
				holder.repeatView = (TextView) convertView
						.findViewById(R.id.TVItem_daysRepeating);
				holder.enableBox = (CheckBox) convertView
						.findViewById(R.id.CBItem_ListView);
				holder.enableBox.setOnClickListener((View.OnClickListener) context);
				holder.itemLayout = (LinearLayout) convertView
						.findViewById(R.id.LLItem);
				holder.timeView.setOnClickListener((View.OnClickListener) context);
				holder.timeView.setOnLongClickListener((View.OnLongClickListener) context);
				holder.itemLayout.setOnClickListener((View.OnClickListener) context);
				holder.itemLayout.setOnLongClickListener((View.OnLongClickListener) context);

				holder.timeView.setTextColor(timeColor);
				holder.labelView.setTextColor(labelColor);
				holder.repeatView.setTextColor(repeatColor);
				if (timeSize != -1)
					holder.timeView.setTextSize(timeSize);
				if (labelSize != -1)
					holder.labelView.setTextSize(labelSize);
				if (repeatSize != -1)
					holder.repeatView.setTextSize(repeatSize);

				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			Alarm alarm = getAlarm(position);
			Log.d("size", "" + alarm.getAlarmId());
			holder.timeView.setText(formatTime(alarm.getHour(),
					alarm.getMinute()));
			holder.labelView.setText(alarm.getLabel());
			holder.repeatView.setText(formatDays(alarm.getDayRepeat()));
			holder.enableBox.setChecked(alarm.isEnabled());
			// These position tags are what onClick and onLongClick read back as an Integer to find
			// the alarm.
			holder.enableBox.setTag(position);
			holder.timeView.setTag(position);
			holder.itemLayout.setTag(position);
			return convertView;
		}
	}

	// Menu
	public void onClickMenu(View view) {
		// Builds the same menu as the options menu on demand; both routes end in handleMenuItem.
		PopupMenu popupMenu = new PopupMenu(this, view);
		MenuInflater inflater = popupMenu.getMenuInflater();
		popupMenu
				.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						handleMenuItem(item);
						return true;
					}
				});
		inflater.inflate(R.menu.my_alarm_clock, popupMenu.getMenu());
		popupMenu.show();

	}

	/**
	 * Both design screens are started with request code 101, which onActivityResult answers by
	 * reapplying styles and rebuilding the list; the other items start activities without waiting
	 * for a result.
	 */
	private void handleMenuItem(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.DesignApp:
			Intent DesignAppActivity = new Intent(this.context,
					DesignMyAlarmClock.class);
			startActivityForResult(DesignAppActivity, 101);
			break;
		case R.id.DesignAppRing:
			Intent DesignAppringActivity = new Intent(this.context,
					DesignRing.class);
			startActivityForResult(DesignAppringActivity, 101);
			break;
		case R.id.Share:
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT,
					getString(R.string.ShareFacbooklink));
			sendIntent.putExtra(Intent.EXTRA_TITLE,
					getString(R.string.AppNameVersion));
			sendIntent.putExtra(Intent.EXTRA_SUBJECT,
					getString(R.string.AppNameVersion));
			startActivity(Intent.createChooser(sendIntent,
					getString(R.string.Share)));
			break;
		case R.id.about:
			Intent AboutApp = new Intent(this.context, About.class);
			startActivity(AboutApp);
			break;
		case R.id.DesignApp_Add_Alarm:
			Intent AppDesign = new Intent(this.appContext2, DesignAddAlarm.class);
			startActivity(AppDesign);
			break;
		}
	}

	// refresh background and text color,size in custom layout
	@SuppressLint("NewApi")
	private void applyDesignSettings() {
		// set divider
		alarmList.setDivider(new ColorDrawable(preferences.getInt(
				getString(R.string.color_SubLine),
				getResources().getColor(R.color.ThinLine))));
		// setDivider takes the divider height from the drawable, and a ColorDrawable has no
		// intrinsic height, so the height is set after it; swapping the two calls would lose the
		// 1-pixel line.
		alarmList.setDividerHeight(1);
		// set color time, label, rapeat day.
		timeColor = preferences.getInt(getString(R.string.color_Time), -1);
		labelColor = preferences.getInt(getString(R.string.color_Label), -1);
		repeatColor = preferences.getInt(getString(R.string.color_Repeat), -1);
		// set size for time, label and repeat day.
		timeSize = preferences.getFloat(getString(R.string.Size_Time), -1);
		labelSize = preferences.getFloat(getString(R.string.Size_Label), -1);
		repeatSize = preferences.getFloat(getString(R.string.Size_Repeat), -1);

		// set background.
		Boolean isSetTypeBackground = preferences.getBoolean(
				getString(R.string.is_myAl_BackGroundType2), false);
		// View.setBackground exists only from Jelly Bean (API 16), so the gradient, drawn from the
		// second color at the bottom to the first at the top, is used only there.
		if (isSetTypeBackground && sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
			int secondColor = preferences.getInt(
					getString(R.string.color_MyAL_SecondColor), blackColor);
			int FristColor = preferences.getInt(
					getString(R.string.color_MyAL_FristColor), blackColor);
			GradientDrawable gdBetweenActivities = new GradientDrawable(
					GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
							secondColor, FristColor });
			gdBetweenActivities.setCornerRadius(0f);
			mainLayout.setBackground(gdBetweenActivities);
		} else {
			mainLayout.setBackgroundColor(preferences.getInt(
					getString(R.string.color_MyAL_FristColor), blackColor));
			// On older systems the gradient flag is cleared, so later calls go straight to the
			// flat first color.
			if (isSetTypeBackground && sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
				preferences.edit()
						.putBoolean(getString(R.string.is_myAl_BackGroundType2),
								false).commit();
			}
		}
	}

	// Show the rating dialog once the stored display time has passed.
	private void showRatingDialogWhenDue() {
		// The stored value is the time in milliseconds from which the prompt may show; -1 means it
		// was never set.
		long DisplayTime = preferences.getLong(SendDialog, -1);
		// A stored value of exactly 101 skips the prompt entirely.
		if (DisplayTime != 101) {
			// First run only schedules: launching at noon stores noon three days later, and no
			// dialog shows until a creation on or after that time.
			if (DisplayTime == -1) {
				Calendar calendar = Calendar.getInstance();
				calendar.add(Calendar.DATE, 3);
				preferences.edit()
						.putLong(SendDialog, calendar.getTimeInMillis())
						.commit();
				Log.d(logTag, "SendDialog == -1");
			} else if (DisplayTime > Calendar.getInstance()
					.getTimeInMillis()) {
				Log.d(logTag, "DisplayTime < Calendar");
			} else {
				ConnectivityManager cm = (ConnectivityManager) appContext2
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo ni = cm.getActiveNetworkInfo();
				// Without a connected network nothing is written, so the same check runs again at
				// the next creation.
				if (ni != null && ni.isConnected()) {
					// Each button moves the next display time forward; closing the dialog without
					// pressing a button writes nothing, so it can show again at the next creation.
					new AlertDialog.Builder(this.context)
							.setTitle(R.string.RatingTitle)
							.setMessage(R.string.RatingBody)
							.setPositiveButton(R.string.OK,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Calendar calendar = Calendar
													.getInstance();
											// Rating pushes the next prompt nine years out before
											// opening the rating link.
											calendar.add(Calendar.YEAR, 9);
											preferences
													.edit()
													.putLong(
															SendDialog,
															calendar.getTimeInMillis())
													.commit();
											Intent intent = new Intent(
													Intent.ACTION_VIEW);
											intent.setData(Uri
													.parse(getString(R.string.linkRateApps)));
											startActivity(intent);
										}
									})
							.setNeutralButton(R.string.displayLate,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Calendar calendar = Calendar
													.getInstance();
											// Later waits seven days.
											calendar.add(Calendar.DATE, 7);
											preferences
													.edit()
													.putLong(
															SendDialog,
															calendar.getTimeInMillis())
													.commit();
										}
									})
							.setNegativeButton(R.string.displayNever,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Calendar calendar = Calendar
													.getInstance();
											// Never waits twelve months.
											calendar.add(Calendar.MONTH, 12);
											preferences
													.edit()
													.putLong(
															SendDialog,
															calendar.getTimeInMillis())
													.commit();
										}
									}).create().show();
				} else
					Log.d(logTag, "ni.isConnected() is false");
			}
		}
	}

	/**
	 * Preference key for the rating prompt's time; the share prompt keeps its own time under
	 * TIMEDISPLAY.
	 */
	private final String SendDialog = "SendDialog";

	// Show dialog asking the user to share the app, once the stored display
	// time has passed.
	private void showShareDialogWhenDue() {
		// Same scheme as the rating prompt but without the 101 skip: -1 schedules the first
		// showing 15 days ahead.
		Long DisplayTime = preferences.getLong("TIMEDISPLAY", -1);
		if (DisplayTime == -1) {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, 15);
			preferences
					.edit()
					.putLong("TIMEDISPLAY", calendar.getTimeInMillis())
					.commit();
			Log.d(logTag, "DisplayTime == -1");
		} else if (DisplayTime > Calendar.getInstance().getTimeInMillis()) {
			Log.d(logTag, "DisplayTime < Calendar");
		} else {
			ConnectivityManager cm = (ConnectivityManager) appContext2
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null && ni.isConnected()) {
				new AlertDialog.Builder(this.context)
						.setTitle(R.string.ShareFacbookTitleHelp)
						.setMessage(R.string.ShareFacbookBody)
						.setPositiveButton(R.string.Share,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// A failure to open the chooser is ignored, and the next
										// prompt is still pushed twelve months ahead.
										try {
											Intent sendIntent = new Intent(
													Intent.ACTION_SEND);
											sendIntent.setType("text/plain");
											sendIntent
													.putExtra(
															Intent.EXTRA_TEXT,
															getString(R.string.ShareFacbooklink));
											sendIntent
													.putExtra(
															Intent.EXTRA_TITLE,
															getString(R.string.AppNameVersion));
											sendIntent
													.putExtra(
															Intent.EXTRA_SUBJECT,
															getString(R.string.AppNameVersion));
											startActivity(Intent.createChooser(
													sendIntent,
													getString(R.string.Share)));
										} catch (Exception e) {
										}
										Calendar calendar = Calendar
												.getInstance();
										calendar.add(Calendar.MONTH, 12);
										preferences
												.edit()
												.putLong("TIMEDISPLAY",
														calendar.getTimeInMillis())
												.commit();
									}
								})
						.setNeutralButton(R.string.displayLate,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Calendar calendar = Calendar
												.getInstance();
										// Later waits two months here, while Never waits twelve
										// months, the same as Share.
										calendar.add(Calendar.MONTH, 2);
										preferences
												.edit()
												.putLong("TIMEDISPLAY",
														calendar.getTimeInMillis())
												.commit();
									}
								})
						.setNegativeButton(R.string.displayNever,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Calendar calendar = Calendar
												.getInstance();
										calendar.add(Calendar.MONTH, 12);
										preferences
												.edit()
												.putLong("TIMEDISPLAY",
														calendar.getTimeInMillis())
												.commit();
									}
								}).create().show();

			} else
				Log.d(logTag, "ni.isConnected() is false");
		}

	}

	/**
	 * A fresh adapter forces every row to be inflated again, which is how new colors and sizes
	 * reach the list; if loadAlarms returns null the field becomes null and the previous adapter
	 * stays on screen.
	 */
	private void refreshAlarmList() {
		alarms = loadAlarms();
		if (alarms != null)
			alarmList.setAdapter(new AlarmAdapter(this.context, 0, alarms));
		else
			Log.d(logTag, "mArrayList null ");
	}

	/**
	 * Cancels the notification only when no alarm is enabled; an empty list counts as all
	 * disabled, so deleting the last alarm also cancels it.
	 */
	private void refreshEnabledState() {
		boolean allDisabled = true;
		for (int i = 0; i < alarms.size(); i++) {
			Alarm a = alarms.get(i);
			if (a.isEnabled()) {
				allDisabled = false;
				break;
			}
		}
		if (allDisabled)
			cancelNotification();

	}

	/**
	 * onActivityResult ignores request code 0; the list is reloaded by onResume when this activity
	 * comes back to the front.
	 */
	public void addAlarmButton(View view) {
		Intent addAlarmActivity = new Intent(this.context, AddAlarm.class);
		startActivityForResult(addAlarmActivity, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// load background and text's color from design layout.
		if (requestCode == 101) {
			// Only the design screens change styles, so only their code triggers the refresh, in
			// this order so that the new adapter's rows pick up the new values.
			applyVisibilitySettings(mainLayout);
			applyDesignSettings();
			refreshAlarmList();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.my_alarm_clock, menu);
		return true;
	}

	@Override
	public void onClick(View view) {
		// The tag was set in getView to the row position; the alarm is changed in place in alarms,
		// and the whole list is then saved.
		Alarm a = alarms.get((Integer) view.getTag());
		if (view.getId() == R.id.CBItem_ListView) {
			// The model is flipped rather than read from the checkbox, so the two stay in step
			// only while each click reaches here.
			a.setEnabled(!a.isEnabled());
			if (a.isEnabled()) {
				scheduleAlarm(a);
				Log.d(logTag, "Check at button ID: " + a.getAlarmId());
				cancelNotification();
				showNotification();
			} else {
				cancelAlarm(a);
				// After the cancel, the notification is removed only if no enabled alarm remains.
				refreshEnabledState();
			}
			writeJsonFile(new Gson().toJson(alarms));
		} else {
			// Taps on the time or the row open the editor with the alarm id, not the position.
			Intent intent = new Intent(this.context, AddAlarm.class);
			Log.d(logTag, "id is : " + a.getAlarmId());
			intent.putExtra(getString(R.string.Object_ID), a.getAlarmId());
			startActivityForResult(intent, 0);
		}

	}

	@Override
	@SuppressLint("NewApi")
	public boolean onLongClick(View view) {
		Log.d(logTag, "text.....long click ");

		// The position is fixed when the dialog opens; both buttons index alarms with it later.
		final int position = (Integer) view.getTag();
		// Set Dialog
		LayoutInflater lay = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View iview = lay.inflate(R.layout.dialog_delete_listview,
				(LinearLayout) findViewById(R.id.dialog_delete_listview_LL));
		final AlertDialog dialog = createAlertDialog(this.context)
				.setView(iview).create();
		dialog.setTitle(getString(R.string.Option));
		// Setting text delete and even Cancel Dialog
		TextView delete = (TextView) iview
				.findViewById(R.id.dialog_delete_listview_TextView_delete);
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (dialog != null) {
					dialog.dismiss();
					// removeAlarm returns the list passed in, so after this line alarms is that
					// edited list rather than the one refreshAlarmList just loaded.
					alarms = removeAlarm(alarms, position);
					refreshEnabledState();
				}
			}
		});
		// Setting text edit and even Cancel Dialog
		TextView edit = (TextView) iview
				.findViewById(R.id.dialog_delete_listview_TextView_edit);
		edit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (dialog != null) {
					dialog.dismiss();
					Intent intent = new Intent(MyAlarmClock.this.context,
							AddAlarm.class);
					Log.d(logTag, "id is : "
							+ alarms.get(position).getAlarmId());
					intent.putExtra(getString(R.string.Object_ID), alarms.get(
							position).getAlarmId());
					startActivityForResult(intent, 0);
				}

			}
		});
		dialog.show();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		handleMenuItem(item);
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	// Override popup option Quit on down key back
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and asks first; the positive button, labelled No, only closes the
		// dialog, and only the negative Quit button finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			createAlertDialog(this.context)
					.setMessage(R.string.DoyouWantQuit)
					.setTitle(R.string.Quit)
					.setPositiveButton(R.string.No, null)
					.setNegativeButton(R.string.Quit, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							finish();
						}
					}).create().show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * Loads the device ringtones in the background and stores them as JSON.
	 */
	public class RingtoneLoader extends AsyncTask {
		private ProgressDialog progressDialog;

		/**
		 * Runs on the background thread, called from doInBackground.
		 */
		protected Void loadRingtones(Void... params) {

			Cursor cur = null;
			try {
				List<RingtoneItem> lr = new ArrayList<RingtoneItem>();
				RingtoneManager rm = new RingtoneManager(appContext2);
				rm.setType(RingtoneManager.TYPE_ALL);
				cur = rm.getCursor();
				int count = cur.getCount();
				// With count 3 the cursor starts before row 0; three moveToNext calls fill indexes
				// 0, 1 and 2, and the fourth fails and leaves the cursor after the last row,
				// ending the while loop. With count 0 moveToFirst also fails and nothing is
				// written.
				if (count != 0 || cur.moveToFirst()) {
					Uri[] urisRingtone = new Uri[count];
					while (!cur.isAfterLast()) {
						if (cur.moveToNext()) {
							int indexRingtone = cur.getPosition();
							Uri uri = rm.getRingtoneUri(indexRingtone);
							urisRingtone[indexRingtone] = uri;
						}
					}
					// Each URI is turned into a title, and the list is saved as JSON objects with
					// Uri and Name keys.
					if (urisRingtone.length >= 1) {
						for (int i = 0; i < urisRingtone.length; i++) {
							Ringtone ringtoneItem = RingtoneManager
									.getRingtone(appContext2, urisRingtone[i]);
							String name = ringtoneItem
									.getTitle(MyAlarmClock.this.appContext2);
							lr.add(new RingtoneItem(name, urisRingtone[i]
									.toString()));
						}
						String mStringjson = new Gson().toJson(lr);
						writeSoundUri(mStringjson);
						Log.d(logTag, "WriteJsonSoundFile(mStringjson)");
						// Setting the flag stops onCreate from starting this loader again.
						preferences
								.edit()
								.putBoolean(
										getString(R.string.isCreateRingToneData),
										true).commit();
					}
				}
			} catch (Exception e) {
				// Any exception clears the flag, so the next onCreate retries the whole load.
				preferences
						.edit()
						.putBoolean(getString(R.string.isCreateRingToneData),
								false).commit();
			} finally {
				if (cur != null)
					cur.close();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			// The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
			// dismisses it.
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle(R.string.LoadingData);
			progressDialog
					.setMessage(getString(R.string.CreatingDialogWaittingASesonds));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// The raw AsyncTask passes an Object array, cast here to the Void array that
			// loadRingtones takes.
			return loadRingtones((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			dismissProgress((Void) result);
		}

		protected void dismissProgress(Void voids) {
			if (progressDialog != null)
				progressDialog.dismiss();
		}

		/**
		 * Gson writes these two fields under the keys Uri and Name.
		 */
		private class RingtoneItem {
			@SerializedName("Uri")
			private String uri;
			@SerializedName("Name")
			private String name;

			public RingtoneItem(String name, String uri) {
				this.uri = uri;
				this.name = name;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. sdkVersion, preferences, blackColor and both views must be set
		// before applyDesignSettings and refreshAlarmList use them. Both prompt checks run on every
		// creation, so the share and rating dialogs can appear in the same launch.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_clock_listview);
		sdkVersion = android.os.Build.VERSION.SDK_INT;
		// The application context is used for system services and ringtone lookups.
		appContext2 = getApplicationContext();
		// The preference file is named after the package.
		preferences = appContext2.getSharedPreferences(this.getPackageName(),
				MODE_PRIVATE);
		blackColor = getApplicationContext().getResources().getColor(
				R.color.Black);
		alarmList = (ListView) findViewById(R.id.lvShowTime);
		mainLayout = (LinearLayout) findViewById(R.id.MyAlarm_LL_Main);
		applyDesignSettings();
		refreshAlarmList();
		if (!preferences
				.getBoolean(getString(R.string.isCreateRingToneData), false)) {
			// Runs only while the stored flag is false, that is on first launch or after a failed
			// load.
			new RingtoneLoader().execute(new Void[0]);
		}
		// Also rerun in onActivityResult after a design screen returns.
		applyVisibilitySettings(mainLayout);
		showShareDialogWhenDue();
		showRatingDialogWhenDue();
	}

	@Override
	protected void onResume() {
		// Reloading on every resume is what shows changes made in AddAlarm, since onActivityResult
		// ignores its request code 0.
		refreshAlarmList();
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
