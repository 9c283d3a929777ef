package welrara.com.Option;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import welrara.com.AlarmClockVersionPro.R;

import java.util.ArrayList;
import java.util.List;

public class ColorOptions extends Activity 
{
	// ********** FOR IMPORT COLOR ***************
	static List<Integer> selectedColors = new ArrayList<Integer>();
	/**
	 * Starts with the ThinLine color, then adds each saved color whose key is set, so the result
	 * always has at least one entry. -1 marks an unset key, so a color stored as 0xFFFFFFFF (which
	 * equals -1 as an int) is skipped. A color saved under several keys is added once.
	 */
	private List<Integer> loadSelectedColors() 
	{
		SharedPreferences MySharedPreferences= getApplicationContext().getSharedPreferences(getPackageName(),MODE_PRIVATE);
		List<Integer> Colors = new ArrayList<Integer>();
		
		Colors.add(getResources().getColor(R.color.ThinLine));
		boolean Repeat = true;
		
		String 	vString[]=new String[] 
		{ 
			getString(R.string.color_NickName),
			getString(R.string.color_ClockWord), 
			getString(R.string.color_Time), 
			getString(R.string.color_Label), 
			getString(R.string.color_Repeat), 
			getString(R.string.color_SubLine), 
			getString(R.string.color_ButtonLine),
			getString(R.string.color_MyAL_FristColor),
			getString(R.string.color_MyAL_SecondColor),
			
			getString(R.string.color_Add_BigWord),
			getString(R.string.color_Add_SmallWord),				
			getString(R.string.color_Add_SubLine),
			getString(R.string.color_Add_ButtonLine),
			getString(R.string.color_Add_Save),
			getString(R.string.color_Add_Cancel),
			getString(R.string.color_Add_FristColor),
			getString(R.string.color_Add_SecondColor),
			
			getString(R.string.color_Ring_Clock),
			getString(R.string.color_Ring_Label),
			getString(R.string.color_Ring_Number),
			getString(R.string.color_Ring_NumberSolution),
			getString(R.string.color_Ring_QuestionSolved),
			getString(R.string.color_Ring_FristColor),
			getString(R.string.color_Ring_SecondColor),
		};
		
		for (int idx = 0 ; idx< vString.length ; idx++ )
		{
			int TempColor = MySharedPreferences.getInt(vString[idx], -1);
			Repeat = true;
			if (TempColor != -1 )
			{
				for (int idx2 = 0 ; idx2< Colors.size() ; idx2++ )
				{
					if (TempColor == Colors.get(idx2))
					{
						Repeat = false;
						break;
					}
				}
				if (Repeat == true)
				{
					Colors.add(TempColor);
				}
				Repeat = true;
			}
		}
		return Colors ; 
	}
	// ******** For Chang Size Text  ***********
	public float pixelsToSp(Float px) 
    {
		float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
		// Example: 30 px at a scaledDensity of 2.0 gives 15 sp.
		return px/scaledDensity;
	}
	// **** FOR EVERSION Android ****
	                             // used to open dialog Window
	@SuppressLint("NewApi")
	public AlertDialog.Builder createDialogBuilder(Context context) 
	{
		AlertDialog.Builder builder ;
		
		// THEME_HOLO_DARK only exists from Honeycomb on, so older builds fall back to the default
		// theme.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
		{
	      		builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
		}
		else
		{
	      		builder = new AlertDialog.Builder(context);
		}
	   
		return builder ;
	}
	/**
	 * Keeps selectedColors free of duplicates. The int is compared with each unboxed value.
	 */
	public void addColor(int TempColor)
	{
		boolean Find = false ;
		for (int idx = 0 ; idx < selectedColors.size() ;idx++)
		{
			if (TempColor == selectedColors.get(idx))
			{
				Find = true ;
				break;
			}
		}
		if (!Find)
		{
			selectedColors.add(TempColor);
		}
	}
	public boolean hasNoColors() 
	{
		if (selectedColors.isEmpty())
		{
			selectedColors = loadSelectedColors();
		}

		if (selectedColors.isEmpty())
		{
			return true ;
		}
		else
		{
			return false ;
		}
	}
	/**
	 * Removes only the first match. It removes by index, because remove(int) would treat a color
	 * value as an index.
	 */
	public void removeColor(int TempColor) 
	{
		for(int idx = 0 ; idx < selectedColors.size() ; idx++)
		{
			if (TempColor == selectedColors.get(idx))
			{
				selectedColors.remove(idx);
				break ;
			}
		}
	}
}
