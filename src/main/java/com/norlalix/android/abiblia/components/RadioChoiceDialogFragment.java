/*
 * Shows a dialog for one verse with its display name, its note, a comment button and a radio group
 * choosing a highlight level from 0 to 4. Highlight changes are stored right away through
 * UserDataHelper and reported to the listener, and the comment button closes the dialog before
 * handing the verse to the listener. The custom show method must be used, because host, verse and
 * listener live only in fields set there; when the dialog appears with host still null, as after
 * the framework recreates the fragment, it closes itself.
 */
package com.norlalix.android.abiblia.components;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.norlalix.android.abiblia.LayoutIds;
import com.norlalix.android.abiblia.ViewIds;
import com.norlalix.android.abiblia.bible.Verse;
import com.norlalix.android.abiblia.support.UserDataHelper;

public class RadioChoiceDialogFragment extends DialogFragment {
	
	private Verse verse;
	private RadioGroup choices;
	private AppCompatActivity host;
	private OnChoiceListener listener;

	/**
	 * Fields are set before show because the framework builds the views later and reads them then.
	 */
	public void show(AppCompatActivity host, Verse verse, OnChoiceListener listener) {
		
		try {
			this.host = host;
			this.verse = verse;
			this.listener = listener;
			
			show(host.getSupportFragmentManager(), "dialog");	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		
		try {
			View view = inflater.inflate(LayoutIds.verseOptionsDialog, parent, false);
			
			Button title = ((Button) view.findViewById(ViewIds.titleButton));
			title.setText(verse.getDisplayName(getContext()));
			
			ImageButton dismissButton = (ImageButton) view.findViewById(ViewIds.closeButton);
			dismissButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			
			TextView notePlaceholder = (TextView) view.findViewById(ViewIds.noteText);
			// Without a note the text view keeps whatever the layout gives it.
			if(verse.hasNote()) {
				notePlaceholder.setText(verse.getNote());
			}
			
			ImageButton commentButton = (ImageButton) view.findViewById(ViewIds.commentButton);
			commentButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
					
					listener.onSelect(verse);
				}
			});
			
			// The saved highlight is checked before the change listener is attached below, so this
			// preset does not trigger a save; a value outside 0 to 4 leaves no option checked.
			switch(verse.getHighlight()) {
				case 0:
					((RadioButton) view.findViewById(ViewIds.highlightOption0)).setChecked(true);
					break;
					
				case 1:
					((RadioButton) view.findViewById(ViewIds.highlightOption1)).setChecked(true);
					break;
					
				case 2:
					((RadioButton) view.findViewById(ViewIds.highlightOption2)).setChecked(true);
					break;
					
				case 3:
					((RadioButton) view.findViewById(ViewIds.highlightOption3)).setChecked(true);
					break;
					
				case 4:
					((RadioButton) view.findViewById(ViewIds.highlightOption4)).setChecked(true);
					break;
			}
			
			choices = (RadioGroup) view.findViewById(ViewIds.highlightGroup);
			choices.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// An id matching none of the options falls back to 0, the same as option 0.
					int highlight = 0;
					
					if(checkedId != ViewIds.highlightOption0) {
						if(checkedId == ViewIds.highlightOption1) {
							highlight = 1;
						} else if(checkedId == ViewIds.highlightOption2) {
							highlight = 2;
						} else if(checkedId == ViewIds.highlightOption3) {
							highlight = 3;
						} else if(checkedId == ViewIds.highlightOption4) {
							highlight = 4;
						}
					}
					
					verse.setHighlight(highlight);
					
					// Saves through the host activity's context, then notifies the listener so the
					// caller can refresh.
					UserDataHelper.getInstance(host).saveVerse(verse);
					
					listener.onChanged();
				}
			});
			
			return view;
		} catch(Exception e) {
			return null;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// request a window without the title
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		dialog.setOnShowListener(new OnShowListener() {
			
			@Override
			public void onShow(DialogInterface info) {
				// host is null only when show(AppCompatActivity, ...) did not run on this
				// instance, so the dialog has no verse or listener and is closed.
				if(host == null) {
					info.dismiss();
				}
				
			}
		});

		return dialog;
	}
	
	/**
	 * onSelect fires after the dialog is dismissed via the comment button; onChanged fires after
	 * each highlight save.
	 */
	public interface OnChoiceListener {
		void onSelect(Verse verse);
		
		void onChanged();
	}
	
}
