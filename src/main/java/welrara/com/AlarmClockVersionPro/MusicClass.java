/*
 * Lets the user pick and preview a song for an alarm and hands the choice back as an activity
 * result. onCreate reads the current title, uri and volume from the intent extras into a local
 * Alarm, loads the song list, and shows it through SongAdapter over filteredSongs. Every keystroke
 * in the search box refills that list by case-insensitive title match. Tapping a row plays the
 * song in a loop and records it, and the back key releases the player and returns the title and
 * uri under the same keys onCreate read. If no songs load, a toast is shown and the activity
 * closes.
 */
package welrara.com.AlarmClockVersionPro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MusicClass extends AlarmClockActivity {

	private TextView titleView ;
	/**
	 * This is the adapter's backing list. filterSongs empties and refills the same object.
	 */
	private ArrayList<SongInfo> filteredSongs = new ArrayList<SongInfo>();
	private Context context = this;
	private ArrayList<SongInfo> songs = null ;
	private Alarm alarm = new Alarm();
	private String TAG = "MusicClass";
	private MediaPlayer mediaPlayer = null;
	private ListView listView = null;
	private EditText searchEdit;
	/**
	 * Reads rows from filteredSongs directly; that is also the list given to the superclass, so
	 * item lookups and the row count stay in step.
	 */
	class SongAdapter extends ArrayAdapter {
		LayoutInflater inflater;
		ViewHolder holder;
		
		public SongAdapter(Context context, int resourceId,
				List<SongInfo> mSong) {
			super(context, resourceId, mSong);

			inflater = LayoutInflater.from(context);
		}

		public SongInfo getSong(int index) {
			return filteredSongs.get(index);
		}

		@Override
		public Object getItem(int index) {
			return getSong(index);
		}

		private class ViewHolder {
			TextView titleView;
			TextView pathView;
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.music_class_item, null);
				holder = new ViewHolder();
				holder.titleView = (TextView)convertView.findViewById(R.id.music_class_item_Tv);
				holder.pathView = (TextView)convertView.findViewById(R.id.music_class_item_songData);
				convertView.setTag(holder);
			}
			// Fresh and recycled rows both take their holder from the tag, so the shared holder
			// field always points at the row being bound.
			holder = (ViewHolder)convertView.getTag();
			SongInfo song = getSong(position);
			Log.d("size", ""+song.title);
			holder.titleView.setText(song.title);
			holder.pathView.setText(song.path);
			return convertView;
		}
	}

	/**
	 * Releases any earlier player first so only one preview plays at a time. The system
	 * alarm-stream volume is set to the alarm's stored volume before playback. If the stream then
	 * reads 0, the new player is left unprepared and silent. An IOException from setting the
	 * source or preparing is logged and nothing plays.
	 */
	private void playSong(Uri uri) {
		// Play song
		if (mediaPlayer != null)
			mediaPlayer.release();
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(context, uri);
			AudioManager audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
			Log.d(TAG, "audiomanager.getStreamMaxVolume " + maxVolume);
			Log.d(TAG, "mObjectAlarm.getVolume() * 7 /100 " + alarm.getVolume());
			// Play on the alarm stream at the alarm's volume
			audioManager.setStreamVolume(AudioManager.STREAM_ALARM, alarm.getVolume(),
					AudioManager.FLAG_PLAY_SOUND);
			final int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
			if (currentVolume != 0) {

				mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
				mediaPlayer.setLooping(true);
				mediaPlayer.prepare();
				mediaPlayer.start();
				Log.d(TAG, "mMediaplayer.start();" + uri.toString());

			}
		} catch (IOException e) {
			Log.d(TAG, "cannot play: " + uri.toString());
		}
	}

	/**
	 * Lower-cases both strings with the default locale; an empty search string matches every
	 * title, since contains("") is true.
	 */
	@SuppressLint("DefaultLocale")
	private boolean containsIgnoreCase(String str, String searchStr) {
		String str1 = str.toLowerCase();
		String str2 = searchStr.toLowerCase();
		return str1.contains(str2);
	}

	/**
	 * Builds a new adapter on every call rather than notifying the old one.
	 */
	private void showSongs() {
		if (filteredSongs != null) {
			listView.setAdapter(new SongAdapter(context, 0, filteredSongs));
		} else {
			Log.d(TAG, "mArrayList null ");
		}
	}

	/**
	 * Refills the adapter's list in place. songs must be non-null here, which holds because the
	 * watcher is attached only after a successful load.
	 */
	private void filterSongs() {
		filteredSongs.clear();

		String q = searchEdit.getText().toString();
		for (int i = 0; i < songs.size(); i++) {

			if (containsIgnoreCase(songs.get(i).title, q)) {
				filteredSongs.add(songs.get(i));
				Log.d(TAG, "................." + songs.get(i).title);
			}

		}

		Log.d(TAG, "........RootListSongClass.size()........."
				+ songs.size());
		showSongs();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_class);
		titleView = (TextView)findViewById(R.id.MusicClass_textView);
		listView = (ListView) findViewById(R.id.MusicClass_Listview);
		searchEdit = (EditText) findViewById(R.id.MusicClass_editText);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		alarm.setRingTone(bundle.getString("ObjectMusic.songTitle"));
		alarm.setSoundUri(bundle.getString("ObjectMusic.songData"));
		// Bundle.getString returns null and getInt returns 0 for a missing key, and getExtras is
		// null when the intent carries no extras at all.
		alarm.setVolume(bundle.getInt("ObjectAlarm.getVolume"));

		titleView.setText(alarm.getRingTone());

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The chosen title and path are read from the tapped row's text views, and the
				// path text is parsed as the Uri to play.
				TextView titleViewClick = (TextView) view.findViewById(R.id.music_class_item_Tv);
				TextView pathViewClick = (TextView) view.findViewById(R.id.music_class_item_songData);

				titleView.setText(titleViewClick.getText());
				playSong(Uri.parse(pathViewClick.getText().toString()));

				alarm.setRingTone(titleViewClick.getText().toString());
				alarm.setSoundUri(pathViewClick.getText().toString());

			}
		});

		songs = loadMusicList();

		if (songs == null) {
			Toast.makeText(getApplicationContext(),
					R.string.therearecannotfindmusic,
					Toast.LENGTH_LONG).show();
			finish();

		} else {
			// Starts with every song shown, matching an empty search box.
			filteredSongs.addAll(songs);
			showSongs();

			searchEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					filterSongs();
				}
			});
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases a preview still looping when the screen closes without the back key.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
	}

	// Back key stops playback and returns the chosen song to AddAlarm
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			// Only the title and uri travel back; the volume is not returned.
			Bundle bundle = new Bundle();
			bundle.putString("ObjectMusic.songTitle", alarm.getRingTone());
			bundle.putString("ObjectMusic.songData", alarm.getSoundUri());
			Intent intent = new Intent(context, AddAlarm.class);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
