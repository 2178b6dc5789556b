/*
 * Extends LiveHtml with a LiveUser and a combo count taken from JSON, plus display text that is
 * set in code.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class FreeGiftMsg extends LiveHtml {
  @SerializedName("user")
  private LiveUser user;

  /**
   * The JSON key combo maps onto count.
   */
  @SerializedName("combo")
  private int count;

  /**
   * Held as a CharSequence so it can store styled text; it is filled through setText.
   */
  private CharSequence text;

  public int getCount() {
    return count;
  }

  public CharSequence getText() {
    return text;
  }

  public LiveUser getUser() {
    return user;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setText(CharSequence text) {
    this.text = text;
  }

  public void setUser(LiveUser user) {
    this.user = user;
  }
}
