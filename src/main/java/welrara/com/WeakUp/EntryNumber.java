/*
 * Runs a challenge that makes the user retype random numbers before the alarm can be stopped.
 * onCreateView reads the alarm and preferences from the host MainFragment activity, styles the
 * layout, shows the first number and starts a timeout. A text watcher checks each edit against
 * ProcessNumber, counts solved numbers and, after the alarm's count is reached, calls FinishAlarm.
 * FinishAlarm either finishes at once or shows snooze and dismiss buttons. The shared isSloved
 * flag decides whether the timeout and onPause may still close the screen and re-arm the alarm.
 */
package welrara.com.WeakUp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DigitalClock;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import welrara.com.AlarmClockVersionPro.Alarm;
import welrara.com.AlarmClockVersionPro.R;

import java.util.Calendar;
import java.util.Random;

public class EntryNumber extends Fragment 
{
	private EditText 		NumberET ;					// Number 
	private TextView 		NumberTV ; 					// Show the number
	private TextView 		NumberSolvedTV; 	
	private TextView 		CorrectTV ; 			 	// Show true or wrong
	private TextView 		IntroTV ;				 	//show Intro
	private Button			SnoozeTB; 					// snooze
    private Button			DismissTB; 					// dismiss
	private Alarm 			MyAlarm = null ;			
	/**
	 * Counts numbers typed correctly so far and is compared with the alarm's problem count.
	 */
	private int 			    NumberSolved = 0 ; 			// Counter find number
	private String 			LogName = "EntryNumber";	// Log Name
	private SharedPreferences MySharedPreferences; 		// to Save Constant Variable
	private LinearLayout 	EntryNumberLL ;				// General Layout
	/**
	 * The number the user has to type, replaced by CreateNumber after each correct entry.
	 */
	private int				ProcessNumber ; 			// Constant Number for User find .
	/**
	 * Set before every finish() so that the timeout and onPause() neither finish again nor re-arm the
	 * alarm.
	 */
	private boolean 			isSloved = false ;			// check Snooze / WakeUp
	private Context 			ContextAG= null ; 			// Save Context Aplication
	
	private void FinishAlarm()
	{
		// A snooze time of zero or less skips the button screen and closes the activity straight
		// away.
		if (MyAlarm.getSnoozeTime() > 0)
		{	
			DismissTB.setOnClickListener(new OnClickListener() 
			{
                @Override
				public void onClick(View v2) 
				{					
					isSloved = true ;
					getActivity().finish();
				}
			});
			
			SnoozeTB.setText(getString(R.string.Snooze)+" "+MyAlarm.getSnoozeTime()+" "+getString(R.string.Minutes));
		    SnoozeTB.setOnClickListener(new OnClickListener() 
			{
		    	@Override
				public void onClick(View v2) 
				{ 	
		    		FragmentActivity MyContext = getActivity();
					AlarmManager alarmManager;
					alarmManager = (AlarmManager) MyContext.getSystemService(Context.ALARM_SERVICE); 
					
		    		Intent intent = new Intent(ContextAG, MainFragment.class);
					Calendar calendar = Calendar.getInstance();	
					// Converts minutes to milliseconds, so 5 minutes becomes 300000 ms after now.
					int SnoozeTime = MyAlarm.getSnoozeTime() * 60000;
					intent.putExtra(getString(R.string.Object_ID), MyAlarm.getAlarmId());
					// The alarm id is the request code, and FLAG_CANCEL_CURRENT replaces any
					// pending intent already held under that id, so snoozing leaves one wake-up
					// per alarm.
					PendingIntent AlarmIntent = PendingIntent.getActivity(ContextAG,MyAlarm.getAlarmId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
					alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()+SnoozeTime,AlarmIntent);
					
					Log.d(LogName,"isSloved = setOnClickListener");
					isSloved = true ;
					getActivity().finish();
				}
		    });
		    
		    DismissTB.setVisibility(View.VISIBLE);
			SnoozeTB.setVisibility(View.VISIBLE);
			
			// Hides the challenge views so only the snooze and dismiss buttons stay on screen.
			NumberTV.setVisibility(View.GONE);
			CorrectTV.setVisibility(View.GONE);
			NumberSolvedTV.setVisibility(View.GONE);
			NumberET.setVisibility(View.GONE);
			IntroTV.setVisibility(View.GONE);
			
			// The keyboard shown for NumberET would otherwise stay open over the buttons.
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);		
			imm.hideSoftInputFromWindow(NumberET.getWindowToken(), 0);
		}	
		else 
		{
			isSloved = true ;
			getActivity().finish();
		}
	}
	// === Create Random Number ===
		private void CreateNumber()
		{
    		// nextInt(RangeTop) gives 0..RangeTop-1, so adding RangeBottom gives a fixed digit
    		// count: 1000..9998 (4 digits) by default, 1000000..9999998 (7) at level 1,
    		// 100000000..999999998 (9) at level 2, all within int range.
    		int RangeBottom = 1000 ;
    		int RangeTop = 8999 ;
    		
    		if (MyAlarm.getLevelProblem() ==2 )
    		{
    			RangeBottom = 100000000 ;
    			RangeTop= 899999999 ;
    		} 
    		else	if (MyAlarm.getLevelProblem() ==1 )
    		{
    			RangeBottom = 1000000 ;
    			RangeTop= 8999999 ;
    		} 
    		ProcessNumber = new Random().nextInt(RangeTop) + RangeBottom;
    		
    		NumberTV.setText(""+ProcessNumber);
            NumberSolvedTV.setText(""+NumberSolved+"/"+MyAlarm.getNumberProblems()+" "+getString(R.string.Problems));
            // Clearing the field fires afterTextChanged on empty text, which leaves CorrectTV
            // unchanged and cannot count as a solve.
            NumberET.setText("");
		}
		// === Change Color Ring Now ===
		private void ChangeColorRing(ViewGroup viewGroup) 
		{
		     // A group with one child is entered directly; otherwise each child is styled by its
		     // type and tag.
		     if (viewGroup.getChildCount() == 1)
		     {     
		    	 ChangeColorRing((ViewGroup)viewGroup.getChildAt(0));  
		     }
		     else	        
		     {
		          for (int i = 0; i < viewGroup.getChildCount(); i++) 
		          {
		               View nextChild = viewGroup.getChildAt(i);
		                   
		               // DigitalClock is tested before TextView because it is a subclass of
		               // TextView and would otherwise fall into the tag branch.
		               if (nextChild instanceof DigitalClock )
		               {
		            	   // For each styled view, -1 from the preferences means no value was
		            	   // saved, and the layout's own color or size is kept.
		            	   int SaveColor = MySharedPreferences.getInt(getString(R.string.color_Ring_Clock), -1);
		   				   float CurrentTextSize =	MySharedPreferences.getFloat(getString(R.string.Size_Ring_Clock), -1); 
		            	   if ( SaveColor != -1 )
		            	   {
		            		   ((DigitalClock)nextChild).setTextColor(SaveColor);
		            	   }
		            	   if ( CurrentTextSize != -1)
		               	   {
		            		   ((DigitalClock)nextChild).setTextSize(CurrentTextSize);
		               	   }
		               }
		              else
		            	  if ( nextChild instanceof TextView ) 
			               {
		            		   // Untagged TextViews and tags other than the three listed keep
		            		   // their layout style.
		            		   String TagName = (String) nextChild.getTag();
		            		   
		            		   if (TagName != null && TagName.compareTo("Ring_TV_Label")== 0)
		            		   {
		            			   int SaveColor = MySharedPreferences.getInt(getString(R.string.color_Ring_Label), -1);
			   					   float CurrentTextSize =	MySharedPreferences.getFloat(getString(R.string.Size_Ring_Label), -1); 
			            		   if ( SaveColor != -1 )
				            	   {
				            		   ((TextView)nextChild).setTextColor(SaveColor);
				            	   }
				            	   if ( CurrentTextSize != -1)
				               	   {
				            		   ((TextView)nextChild).setTextSize(CurrentTextSize);
				               	   }
		            		   }
		            		   else 
		     						  if (TagName != null && TagName.compareTo("Ring_TV_QuestionSolved")== 0)
		     						  {
		     							  int SaveColor = MySharedPreferences.getInt(getString(R.string.color_Ring_QuestionSolved), -1);
					   					   float CurrentTextSize =	MySharedPreferences.getFloat(getString(R.string.Size_Ring_QuestionSolved), -1); 
					            		   if ( SaveColor != -1 )
						            	   {
						            		   ((TextView)nextChild).setTextColor(SaveColor);
						            	   }
						            	   if ( CurrentTextSize != -1)
						               	   {
						            		   ((TextView)nextChild).setTextSize(CurrentTextSize);
						               	   }
		     						  }
		            		   else 
	    						  if (TagName != null &&  TagName.compareTo("Ring_TV_Number")== 0)
	    						  {
	    							  int SaveColor = MySharedPreferences.getInt(getString(R.string.color_Ring_Number), -1);
				   					   float CurrentTextSize =	MySharedPreferences.getFloat(getString(R.string.Size_Ring_Number), -1); 
				            		   if ( SaveColor != -1 )
					            	   {
					            		   ((TextView)nextChild).setTextColor(SaveColor);
					            	   }
					            	   if ( CurrentTextSize != -1)
					               	   {
					            		   ((TextView)nextChild).setTextSize(CurrentTextSize);
					               	   }
	    						  }
		            		   
		               }
		               else
		            	   if (nextChild instanceof LinearLayout) 
		                   {
		                	   // Nested layouts are styled recursively, so tagged views at any
		                	   // depth are reached.
		                	   ChangeColorRing((ViewGroup)nextChild);
		                   }
		                   else
		                   {
		                	   Log.d(LogName,"Error nextChild instanceof..........");
		                   }
		          }
		     }
		}
		// === Check if the Ring is not finished ===
		private void ChickRing(int FromMinutes) 
		{
			// Converts the duration from minutes to milliseconds, so 10 minutes gives 600000 ms.
			int MiliSeconds = FromMinutes * 60000 ;
			new Handler().postDelayed(new Runnable() 
			{
			    public void run() 
			    {
			    	// If the user already dismissed, snoozed or left the screen, isSloved is true
			    	// and the delayed task does nothing.
			    	if (!isSloved )
			    	{	
			    		isSloved = true ;
			    		getActivity().finish();
			    	}
			    }
			}, MiliSeconds);
		};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) 
	{
		// =========Get Env
		MyAlarm = ((MainFragment)getActivity()).getAlarm();
		MySharedPreferences = ((MainFragment)getActivity()).getPreferences();
		ContextAG = getActivity().getApplicationContext();
		Log.d(LogName,"-------"+MyAlarm.getNumberProblems());
		Log.d(LogName,"-------"+MyAlarm.getLevelProblem());
		View EntryNumberView =  inflater.inflate(R.layout.entry_number,container, false);
		
		DismissTB = (Button) EntryNumberView.findViewById(R.id.EntryNumber_TBDismiss);
		SnoozeTB = (Button) EntryNumberView.findViewById(R.id.EntryNumber_TBSnooze);
		IntroTV = (TextView) EntryNumberView.findViewById(R.id.EntryNumber_TV_Intro);
		NumberTV = (TextView)EntryNumberView.findViewById(R.id.EntryNumber_TV);
		NumberSolvedTV = (TextView)EntryNumberView.findViewById(R.id.TVNumberSolved);
		CorrectTV = (TextView)EntryNumberView.findViewById(R.id.TVCorrect);
		NumberET = (EditText)EntryNumberView.findViewById(R.id.EntryNumber_ET);
		EntryNumberLL =  (LinearLayout) EntryNumberView.findViewById(R.id.Entry_Number_MainLL);
		// Styles the layout before the first number is shown.
		ChangeColorRing(EntryNumberLL);
		
		// The answer field has its own color and size keys, applied apart from the tree walk.
		int SaveColor = MySharedPreferences.getInt(getString(R.string.color_Ring_NumberSolution), -1);
		float CurrentTextSize =	MySharedPreferences.getFloat(getString(R.string.Size_Ring_NumberSolution), -1); 
 		if ( SaveColor != -1 )
 		{
 			NumberET.setTextColor(SaveColor);
 		}
 		if ( CurrentTextSize != -1)
   	    {
 			NumberET.setTextSize(CurrentTextSize);
   	    }    
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		imm.showSoftInput(NumberET,InputMethodManager.SHOW_IMPLICIT) ;
		
		// Must run after the views are found, since it writes to NumberTV, NumberSolvedTV and
		// NumberET.
		CreateNumber();
			
		NumberET.addTextChangedListener(new TextWatcher() 
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
     
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
     
            @Override
            public void afterTextChanged(Editable s) 
            {
            	char[] CompareN = String.valueOf(ProcessNumber).toCharArray();
            	char[] EnterN= NumberET.getText().toString().toCharArray();
            	
            	// Compares the typed text with the target one character at a time, so a correct
            	// prefix shows the green message and the first wrong or extra character shows the
            	// red one and stops. For the target 4721, typing 47 is green and 48 is red.
            	for (int i = 0 ; i<EnterN.length ; i++)
            	{
            		if (i >= CompareN.length || EnterN[i] != CompareN[i])
            		{
            			CorrectTV.setText(getString(R.string.EnterWrongNumber));
            			CorrectTV.setTextColor(getResources().getColor(R.color.Red));
            			return  ;
            		}
            		else
            		{
            			CorrectTV.setText(getString(R.string.EnterRightNumber));
            			CorrectTV.setTextColor(getResources().getColor(R.color.Green));
            		}
            	}
            	// Only an exact full match counts. A wrong prefix has already returned, so
            	// reaching here with equal text means the number is done.
            	if (String.valueOf(ProcessNumber).compareTo(NumberET.getText().toString()) == 0)
				{
					NumberSolved ++ ;
					// Equality is tested, so the alarm ends on exactly the configured count;
					// before that, a new number replaces the solved one.
					if (NumberSolved == MyAlarm.getNumberProblems())
					{
						FinishAlarm();
					}
					else
					{
						CreateNumber();	
					}	
				}
            }
        });
		// Starts the timeout from the alarm's snooze duration in minutes; if it expires unsolved,
		// the activity closes without re-arming.
		ChickRing(MyAlarm.getSnoozeDuration());
		
		return EntryNumberView;
	}
	@Override
	public void onResume() 
	{
		super.onResume();
	}
	@Override
	public void onPause() 
	{
		super.onPause();
		//=== Send the program to the Alarm
		if (isSloved == false)
		{
			// Leaving the screen unsolved re-arms the same alarm id to launch MainFragment again,
			// so the user cannot silence it by switching away.
			FragmentActivity MyContext = getActivity();
			AlarmManager alarmManager ;
			alarmManager = (AlarmManager) MyContext.getSystemService(Context.ALARM_SERVICE); 
			
    		Intent intent = new Intent(ContextAG, MainFragment.class);
			Calendar calendar = Calendar.getInstance();	
			// Three seconds (3000 ms) after the pause, the alarm screen comes back.
			int SnoozeTime = 3 * 1000;// 3 Seconds 
			intent.putExtra(getString(R.string.Object_ID), MyAlarm.getAlarmId());
			PendingIntent AlarmIntent = PendingIntent.getActivity(ContextAG,MyAlarm.getAlarmId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
			alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()+SnoozeTime,AlarmIntent);
		
			Log.d(LogName,"isSloved = false");
			// Marked solved before finishing so the pending timeout does not call finish again.
			isSloved = true ;
			getActivity().finish();
		}
	}
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}
}
