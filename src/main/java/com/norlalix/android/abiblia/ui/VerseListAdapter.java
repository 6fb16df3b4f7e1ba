/*
 * Displays verses in a RecyclerView in one of two layouts chosen by ViewMode. Taps on a verse's
 * title or note icon go to a ClickListener. Each holder looks up the views its mode's layout has,
 * and bind fills them from a Verse using the current FontSizeManager size.
 */
package com.norlalix.android.abiblia.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlalix.android.abiblia.LayoutIds;
import com.norlalix.android.abiblia.ViewIds;
import com.norlalix.android.abiblia.bible.FontSizeManager;
import com.norlalix.android.abiblia.bible.Verse;

import java.util.List;

public class VerseListAdapter extends RecyclerView.Adapter<VerseListAdapter.VerseViewHolder> {
  /**
   * Each element must be a Verse; onBindViewHolder casts it and would throw ClassCastException
   * otherwise.
   */
  private List<Object> items;
  private VerseViewHolder.ClickListener listener;
  private ViewMode mode;

  public VerseListAdapter(List<Object> items, ViewMode mode, VerseViewHolder.ClickListener listener) {
    this.items = items;
    this.listener = listener;
    this.mode = mode;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public List<Object> getItems() {
    return this.items;
  }

  @Override
  public void onBindViewHolder(VerseViewHolder holder, int position) {
    Verse verse = (Verse) items.get(position);
    holder.bind(verse);
  }

  @Override
  public VerseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    int layoutId;

    // REFERENCED rows use a layout with a reference field; every other mode uses the layout with a
    // verse number.
    if (mode == ViewMode.REFERENCED) {
      layoutId = LayoutIds.verse_item_referenced;
    } else {
      layoutId = LayoutIds.verse_item;
    }

    View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    return new VerseViewHolder(itemView, mode, listener);
  }

  public enum ViewMode {
    NORMAL, REFERENCED
  }

  public static class VerseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView referenceView;
    /**
     * The verse most recently bound; onClick passes it to the listener, so a recycled holder
     * reports the verse it shows now.
     */
    public Verse verse;
    public TextView noteView;
    public ViewMode mode;
    public TextView verseView;
    public TextView titleView;
    public RelativeLayout container;
    public ImageView noteIcon;
    private ClickListener listener;

    public VerseViewHolder(View itemView, ViewMode mode, ClickListener listener) {
      super(itemView);

      this.listener = listener;
      this.mode = mode;

      container = (RelativeLayout) itemView.findViewById(ViewIds.verse_container);

      titleView = (TextView) itemView.findViewById(ViewIds.verse_title);
      titleView.setOnClickListener(this);

      noteView = (TextView) itemView.findViewById(ViewIds.verse_note);

      // Only the view that this mode's layout provides is looked up; the other stays null, which
      // is why bind branches on the same mode.
      if (mode == ViewMode.REFERENCED) {
        referenceView = (TextView) itemView.findViewById(ViewIds.verse_reference);
      } else {
        verseView = (TextView) itemView.findViewById(ViewIds.verse_number);
      }

      noteIcon = (ImageView) itemView.findViewById(ViewIds.note_icon);
      noteIcon.setOnClickListener(this);
    }

    public void bind(Verse verse) {
      this.verse = verse;

      // Read at each bind, so rows bound after a size change use the new size.
      float textSize = FontSizeManager.getInstance(itemView.getContext()).getSize();

      // check if we should show the verse note
      if (verse.hasNote()) {
        noteView.setText(verse.getNote());
        noteView.setTextSize(textSize);
        noteView.setVisibility(View.VISIBLE);
      } else {
        // GONE removes the note from the layout, so verses without a note take no extra space.
        noteView.setVisibility(View.GONE);
      }

      container.setBackgroundResource(verse.getHighlightColor());

      if (mode == ViewMode.REFERENCED) {
        // The reference text keeps its layout size; only the note, the verse number and the title
        // follow the font setting.
        referenceView.setText(verse.getDisplayName(itemView.getContext()));
      } else {
        verseView.setText(verse.formatVerse());
        verseView.setTextSize(textSize);
      }

      titleView.setText(verse.getTitle());
      titleView.setTextSize(textSize);
    }

    @Override
    public void onClick(View v) {
      // Views are compared by identity; only the title and the note icon have this holder as their
      // click listener.
      if (v == titleView) {
        listener.onTitleClicked(this, this.verse);
      } else if (v == noteIcon) {
        listener.onNoteClicked(this, this.verse);
      }
    }

    public interface ClickListener {
      void onNoteClicked(VerseViewHolder holder, Verse verse);

      void onTitleClicked(VerseViewHolder holder, Verse verse);
    }
  }
}
