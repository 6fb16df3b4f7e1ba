/*
 * A font size dialog whose increase and decrease buttons step the shared FontSizeManager and
 * notify the listener after each step. Buttons are disabled at the size limits and re-enabled when
 * a step in the other direction moves away from them. As with the verse options dialog,
 * show(AppCompatActivity, listener) must be used, and a dialog shown with no host closes itself.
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
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.norlalix.android.abiblia.LayoutIds;
import com.norlalix.android.abiblia.ViewIds;
import com.norlalix.android.abiblia.bible.FontSizeManager;

public class StepperDialogFragment extends DialogFragment {

	private AppCompatActivity host;
	private OnStepListener listener;

	public void show(AppCompatActivity host, OnStepListener listener) {
		
		try {
			this.host = host;
			this.listener = listener;
			
			show(host.getSupportFragmentManager(), "dialog");	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		
		try {
			View view = inflater.inflate(LayoutIds.fontSizeDialog, parent, false);
			
			ImageButton dismissButton = (ImageButton) view.findViewById(ViewIds.closeButton);
			dismissButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			
			// Declared final so each click handler can toggle the other button.
			final ImageButton increaseButton = (ImageButton) view.findViewById(ViewIds.increaseButton);
			final ImageButton decreaseButton = (ImageButton) view.findViewById(ViewIds.decreaseButton);
			
			// Initial enabled states reflect the current size, so the dialog opens with the button
			// at a limit already disabled.
			if(FontSizeManager.getInstance(getContext()).isMaxSize()) {
				increaseButton.setEnabled(false);
			}
			
			increaseButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// After stepping up, the size is no longer at the minimum, so decrease is
					// re-enabled, and increase is disabled if the maximum is now reached.
					FontSizeManager.getInstance(getContext()).increase();
					if(FontSizeManager.getInstance(getContext()).isMaxSize()) {
						increaseButton.setEnabled(false);
					}
					
					decreaseButton.setEnabled(true);
					
					listener.onStep();
				}
			});
			
			if(FontSizeManager.getInstance(getContext()).isMinSize()) {
				decreaseButton.setEnabled(false);
			}
			
			decreaseButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The reverse of the increase handler: after a step down, increase is enabled
					// again and decrease is disabled at the minimum.
					FontSizeManager.getInstance(getContext()).decrease();
					if(FontSizeManager.getInstance(getContext()).isMinSize()) {
						decreaseButton.setEnabled(false);
					}
					
					increaseButton.setEnabled(true);
					
					listener.onStep();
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
				// host stays null unless the custom show method set it, so the dialog has no
				// listener to call and is closed.
				if(host == null) {
					info.dismiss();
				}
				
			}
		});
		
		return dialog;
	}
	
	/**
	 * Called once for each size step, after FontSizeManager has changed, so the caller can
	 * re-render text.
	 */
	public interface OnStepListener {
		void onStep();
	}
	
}
