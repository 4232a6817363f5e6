/*
 * Holds an ordered list of radio programs plus a cursor into it, in a mode fixed at construction:
 * an album built from AlbumEntity programs, an offline copy of given items, or a caller-chosen
 * type and album id. For non-live lists the current item is the one at playPosition, which
 * setPlayPosition and the insert and remove helpers keep in range. For the live type the current
 * item is instead found by matching the offset-adjusted clock against each item's start and end
 * times. RadioItem is the Parcelable element type, built from album and program entities, from a
 * program bean, or from a Parcel.
 */
package com.calbedor.main.article.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calbedor.mainlib.common.util.TimeHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RadioPlayList
{
  /**
   * Only the live type switches current-item lookup to the clock, and only the album type exposes
   * its album id and accepts merges.
   */
  public static final int RADIO_TYPE_OFFLINE = 3;
  public static final int RADIO_TYPE_ONLINE_ALBUM = 2;
  public static final int RADIO_TYPE_ONLINE_ALIVE = 1;
  public static final int RADIO_TYPE_UNKONW = -1;
  private final String currentAlbumId;
  private String fmUrl;
  /**
   * Merges are accepted only when the incoming album was sorted with the same flag, so positions
   * line up.
   */
  protected boolean isSortByTime = true;
  private ArrayList<RadioItem> playList;
  /**
   * Index of the current item for non-live lists; the methods here keep it within 0 to size()-1,
   * and at 0 when the list is empty.
   */
  private int playPosition;
  private int participantsnum;
  private int radioId;
  private final int radioType;
  /**
   * Offset in seconds added to the device clock before live lookups and subtracted again when
   * turning a start time into a delay.
   */
  private long timeDifference;

  /**
   * A null album or null program list gives an empty playlist; otherwise each program becomes one
   * RadioItem in the album's order.
   */
  public RadioPlayList(AlbumEntity albumEntity, boolean sortByTime)
  {
    this.playPosition = 0;
    this.playList = new ArrayList<RadioItem>();
    this.isSortByTime = sortByTime;
    this.radioType = RADIO_TYPE_ONLINE_ALBUM;
    this.currentAlbumId = (albumEntity != null) ? albumEntity.album_id : null;
    if ((albumEntity != null) && (albumEntity.programEntitys != null))
    {
      for (int i = 0; i < albumEntity.programEntitys.size(); i++)
      {
        ProgramEntity program = albumEntity.programEntitys.get(i);
        RadioItem radioItem = new RadioItem(albumEntity, program);
        this.playList.add(radioItem);
      }
    }
    this.playPosition = 0;
  }

  /**
   * Items are copied into a new list, so later changes to the caller's list don't reach this one,
   * though the RadioItem objects are shared.
   */
  public RadioPlayList(ArrayList<RadioItem> radioItems)
  {
    this.playPosition = 0;
    this.playList = new ArrayList<RadioItem>();
    this.currentAlbumId = null;
    this.radioType = RADIO_TYPE_OFFLINE;
    this.playList.addAll(radioItems);
    this.playPosition = 0;
  }

  /**
   * Any type may be given, but getAlbumId returns albumId only when type is
   * RADIO_TYPE_ONLINE_ALBUM.
   */
  public RadioPlayList(ArrayList<RadioItem> radioItems, int type, String albumId)
  {
    this.playPosition = 0;
    this.playList = new ArrayList<RadioItem>();
    this.currentAlbumId = albumId;
    this.radioType = type;
    this.playList.addAll(radioItems);
    this.playPosition = 0;
  }

  private void addRadioItem(RadioItem item)
  {
    this.playList.add(item);
  }

  /**
   * Inserts only at an existing index, so position == size() is ignored rather than appended.
   * Inserting at or before the cursor shifts it: with playPosition 2, inserting at 1 moves it to
   * 3, keeping the same item current.
   */
  private void addRadioItem(RadioItem item, int position)
  {
    if ((position >= 0) && (position < size()))
    {
      this.playList.add(position, item);
      // keep the current item selected when inserting before it
      if (position <= this.playPosition)
        this.playPosition++;
    }
  }

  private RadioItem removeRadioItem(int position)
  {
    RadioItem removed = null;
    if ((this.playList != null) && (position >= 0) && (position < this.playList.size()))
      removed = this.playList.remove(position);
    return removed;
  }

  /**
   * Returns the first index whose programId matches, with TextUtils.equals treating two nulls as
   * equal, or -1.
   */
  public int findRadioItem(String programId)
  {
    if (this.playList != null)
    {
      for (int i = 0; i < this.playList.size(); i++)
      {
        if (TextUtils.equals(this.playList.get(i).programId, programId))
          return i;
      }
      return -1;
    }
    return -1;
  }

  public String getAlbumId()
  {
    String albumId = null;
    if (this.radioType == RADIO_TYPE_ONLINE_ALBUM)
      albumId = this.currentAlbumId;
    return albumId;
  }

  /**
   * Live lists resolve the item from the clock on every call, so the result changes over time and
   * is null when nothing is airing.
   */
  public RadioItem getCurrentPlayItem()
  {
    RadioItem currentItem;
    if (isAlivePlay())
      currentItem = getRadioItem(System.currentTimeMillis());
    else
      currentItem = getRadioItem(this.playPosition);
    return currentItem;
  }

  public String getFMUrl()
  {
    return this.fmUrl;
  }

  /**
   * Milliseconds until the program after the airing one starts. The next start time is parsed in
   * the default time zone, shifted back by timeDifference seconds and compared with the given
   * time: with offset 0, a start 5 s ahead gives 5000, and a start already past is raised to 1000.
   * Returns -1 when nothing is airing, the airing item is last, or the start time doesn't parse.
   */
  public long getNextRadioItemTimeSpan(long currentTimeMillis)
  {
    RadioItem currentItem = getRadioItem(currentTimeMillis);
    int index = this.playList.indexOf(currentItem);
    if (index != -1)
    {
      try
      {
        if (index < -1 + this.playList.size())
        {
          String startTime = this.playList.get(index + 1).startTime;
          Date startDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startTime);
          long span = startDate.getTime() - 1000L * this.timeDifference - currentTimeMillis;
          if (span < 1000L)
            span = 1000L;
          return span;
        }
      }
      catch (ParseException e)
      {
        // unparseable start time: no next span
      }
    }
    return -1L;
  }

  public int getParticipantsnum()
  {
    return this.participantsnum;
  }

  public ArrayList<RadioItem> getPlaylist()
  {
    return this.playList;
  }

  public int getPlayPosition()
  {
    return this.playPosition;
  }

  public RadioItem getRadioItem(int position)
  {
    RadioItem radioItem;
    if ((position < size()) && (position >= 0))
      radioItem = this.playList.get(position);
    else
      radioItem = null;
    return radioItem;
  }

  // Finds the live program airing at the given time, calibrated by the server time difference.
  public RadioItem getRadioItem(long currentTimeMillis)
  {
    if (this.radioType == RADIO_TYPE_ONLINE_ALIVE)
    {
      RadioItem result = null;
      // Works in whole seconds: the millisecond time is truncated, the offset added, and the
      // result formatted to the same pattern the items' times use. The first item for which
      // TimeHelper.isInDates accepts that string with its start and end time is returned; null if
      // none does or the list isn't live.
      long calibrationTime = currentTimeMillis / 1000L + this.timeDifference;
      DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(calibrationTime * 1000L);
      String currentFormatTime = formatter.format(calendar.getTime());
      for (RadioItem radioItem : this.playList)
      {
        String startTime = radioItem.startTime;
        if (TimeHelper.isInDates(currentFormatTime, startTime, radioItem.endTime))
          return radioItem;
        if (TimeHelper.isBeforeData(currentFormatTime, startTime))
        {
        }
      }
      return result;
    }
    return null;
  }

  public int getRadioId()
  {
    return this.radioId;
  }

  public int getRadioType()
  {
    return this.radioType;
  }

  public Long getTimeDifference()
  {
    return Long.valueOf(this.timeDifference);
  }

  public boolean hasNext()
  {
    return this.playPosition < -1 + size();
  }

  public boolean hasPre()
  {
    return this.playPosition > 0;
  }

  public boolean isAlivePlay()
  {
    return this.radioType == RADIO_TYPE_ONLINE_ALIVE;
  }

  /**
   * Walks the incoming programs alongside the current list: a matching programId advances both, a
   * mismatch inserts the program at the current slot, and programs past the end are appended. E.g.
   * list [A,B] with programs [X,A,B,C] inserts X at 0 (the cursor moves up), matches A and B, then
   * appends C. Items missing from the album are never removed.
   */
  public void mergeProgramFromSortedAlbum(AlbumEntity albumEntity, boolean sortByTime)
  {
    if ((this.radioType == RADIO_TYPE_ONLINE_ALBUM) && (albumEntity != null) && (TextUtils.equals(this.currentAlbumId, albumEntity.album_id)) && (!TextUtils.isEmpty(this.currentAlbumId)) && (this.isSortByTime == sortByTime))
    {
      List<ProgramEntity> programs = albumEntity.programEntitys;
      if (programs != null)
      {
        int destOffset = 0;
        for (int i = 0; i < programs.size(); i++)
        {
          ProgramEntity program = programs.get(i);
          if (destOffset < size())
          {
            RadioItem radioItem = getRadioItem(destOffset);
            if (!TextUtils.equals(program.program_id, radioItem.programId))
              addRadioItem(new RadioItem(albumEntity, program), destOffset);
            destOffset++;
          }
          else
          {
            destOffset++;
            addRadioItem(new RadioItem(albumEntity, program));
          }
        }
      }
    }
  }

  /**
   * Moves the cursor before removal: removing an earlier item decrements it; removing the current
   * item keeps the index so the next item becomes current, unless it was last, when the cursor
   * steps back, or stays 0 for a one-item list.
   */
  public RadioItem removeRadioItem(String programId)
  {
    int index = findRadioItem(programId);
    if (index < 0)
      return null;
    if (index < this.playPosition)
    {
      this.playPosition--;
    }
    else if ((index == this.playPosition) && (this.playPosition == -1 + size()))
    {
      if (size() > 1)
        this.playPosition--;
      else
        this.playPosition = 0;
    }
    return removeRadioItem(index);
  }

  /**
   * Live lists ignore the request yet report true; otherwise an out-of-range position leaves the
   * cursor unchanged and returns false.
   */
  public boolean setPlayPosition(int position)
  {
    boolean result = true;
    if (!isAlivePlay())
    {
      if (getRadioItem(position) != null)
        this.playPosition = position;
      else
        result = false;
    }
    return result;
  }

  public int size()
  {
    if (this.playList == null)
      return 0;
    return this.playList.size();
  }

  public static class RadioItem
    implements Parcelable
  {
    public static final Creator<RadioItem> CREATOR = new Creator<RadioItem>()
    {
      public RadioPlayList.RadioItem[] newArray(int size)
      {
        return new RadioPlayList.RadioItem[size];
      }

      public RadioPlayList.RadioItem createFromParcel(Parcel source)
      {
        return new RadioPlayList.RadioItem(source);
      }
    };
    public String albumId;
    public String albumName;
    public String anchor;
    public int commentNum;
    public String duriation;
    public String endTime;
    public int favNum;
    public String fileSize;
    public String guest;
    public int joinNum;
    public String liveTime;
    public String path;
    public String programCover;
    public String programCoverHD;
    public String programId;
    public String programTitle;
    public String startTime;
    public int type;

    public RadioItem()
    {
    }

    /**
     * Numeric ids become strings via String.valueOf; both cover fields take the same picture URL,
     * and duration, size, counts and liveTime stay unset.
     */
    public RadioItem(RadioProgramBean radioProgramBean, String url)
    {
      this.path = url;
      this.albumId = String.valueOf(radioProgramBean.getAlbumid());
      this.programId = String.valueOf(radioProgramBean.getId());
      this.programTitle = radioProgramBean.getTitle();
      this.albumName = radioProgramBean.getAlbum();
      radioProgramBean.getContent();
      radioProgramBean.getMessage();
      this.anchor = radioProgramBean.getAnchor();
      this.guest = radioProgramBean.getGuest();
      this.type = radioProgramBean.getType();
      this.startTime = radioProgramBean.getStarttime();
      this.endTime = radioProgramBean.getEndtime();
      this.programCover = radioProgramBean.getRadiopicurl();
      this.programCoverHD = radioProgramBean.getRadiopicurl();
    }

    /**
     * Leaves startTime, endTime, type and favNum at their defaults, so these items carry no times
     * for live lookups.
     */
    public RadioItem(AlbumEntity albumEntity, ProgramEntity program)
    {
      this.albumId = albumEntity.album_id;
      this.programId = program.program_id;
      this.path = program.program_fileurl;
      this.duriation = program.program_time_length;
      this.fileSize = program.program_file_size;
      this.programCover = albumEntity.album_imgurl;
      this.programCoverHD = albumEntity.album_imgurl_hd;
      this.programTitle = program.program_title;
      this.anchor = program.anchors;
      this.guest = program.honoredguest;
      this.commentNum = program.program_join_num;
      this.liveTime = program.program_live_time;
      this.albumName = albumEntity.album_name;
      this.joinNum = program.program_join_num;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, ten strings, four ints, then
     * four strings; a change on one side must be mirrored on the other or every later field
     * shifts.
     */
    public RadioItem(Parcel in)
    {
      this.albumId = in.readString();
      this.programId = in.readString();
      this.path = in.readString();
      this.duriation = in.readString();
      this.fileSize = in.readString();
      this.programCover = in.readString();
      this.programCoverHD = in.readString();
      this.programTitle = in.readString();
      this.anchor = in.readString();
      this.guest = in.readString();
      this.commentNum = in.readInt();
      this.favNum = in.readInt();
      this.joinNum = in.readInt();
      this.type = in.readInt();
      this.startTime = in.readString();
      this.endTime = in.readString();
      this.liveTime = in.readString();
      this.albumName = in.readString();
    }

    public int describeContents()
    {
      return 0;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
      dest.writeString(this.albumId);
      dest.writeString(this.programId);
      dest.writeString(this.path);
      dest.writeString(this.duriation);
      dest.writeString(this.fileSize);
      dest.writeString(this.programCover);
      dest.writeString(this.programCoverHD);
      dest.writeString(this.programTitle);
      dest.writeString(this.anchor);
      dest.writeString(this.guest);
      dest.writeInt(this.commentNum);
      dest.writeInt(this.favNum);
      dest.writeInt(this.joinNum);
      dest.writeInt(this.type);
      dest.writeString(this.startTime);
      dest.writeString(this.endTime);
      dest.writeString(this.liveTime);
      dest.writeString(this.albumName);
    }
  }
}
