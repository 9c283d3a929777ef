/*
 * Builds an about screen: the layout is inflated, then one bold, multi-line text view per entry of
 * a fixed string-resource list is appended to a container, followed by a designer credit read from
 * the app's private shared preferences. The two click handlers each open a URI held in a string
 * resource through an ACTION_VIEW intent.
 */
package welrara.com.Option;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import welrara.com.AlarmClockVersionPro.R;

public class About extends Activity  {
	
	// State 
	private Context context = this;
	
	// Method : OnClick
	public void OnClickMoreApp(View v){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The target URI lives in a string resource, so changing it means editing resources, not
		// code.
		intent.setData(Uri.parse(getString(R.string.linkMoreApps)));
		startActivity(intent);
	}
	
	public void OnClickRateApp(View v){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(getString(R.string.linkRateApps)));
		startActivity(intent);
	}
	
	// Method : Override
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the container lookup below, or findViewById would find nothing.
		setContentView(R.layout.about);
		// ---------- PRE -------------//
		SharedPreferences shared = this.getApplicationContext().getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
		
		// ---------- BODY -------------//
		int IdStringArr[] = {
			R.string.about,
			R.string.AppNameVersion,
			R.string.WithThisAppWeHopeThat,
			R.string.IfYouLikeThisApp,
			R.string.IfYouHaveAnyQuestion,
			R.string.email
		};
		LinearLayout LL = (LinearLayout)findViewById(R.id.About_LL_Tv);
		// Views are appended in array order, so the six resource texts appear first and the
		// designer credit always comes last.
		for(int i = 0 ; i < IdStringArr.length; i++ ){
			TextView TV = new TextView(context);
			TV.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			TV.setSingleLine(false);
			TV.setPadding(0, 5, 5 , 0);
			TV.setTextSize(18);
			TV.setTypeface(null, Typeface.BOLD);
			// This is the int overload, so the resource id is resolved to its text.
			TV.setText(IdStringArr[i]);
			LL.addView(TV);
		}
		// Set TV Designer
		TextView TV = new TextView(context);
		TV.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		TV.setSingleLine(false);
		TV.setPadding(0, 5, 5 , 0);
		TV.setTextSize(18);
		TV.setTypeface(null, Typeface.BOLD);
		
		// The preference key is itself a string resource; if no value is stored under it, the
		// literal default is shown.
		TV.setText("Design by: "+shared.getString(getString(R.string.Text_NickName), "AlexSmith" ));
		LL.addView(TV);
	}
	
	/**
	 * onStart and onStop only delegate to the superclass and add no behaviour.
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
