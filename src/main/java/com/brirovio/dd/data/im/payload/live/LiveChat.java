/*
 * Chat line that extends LiveText with colors, a language, an int style and the sending LiveUser,
 * all from JSON. It also holds a translation and three HTML strings that are set in code after
 * parsing.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveChat extends LiveText {

  @SerializedName("colors")
  private List<String> mColors;

  @SerializedName("language")
  private String mLanguage;

  @SerializedName("style")
  private int mStyle;

  @SerializedName("user")
  private LiveUser mUser;

  /**
   * These four fields have no SerializedName and are filled through their setters.
   */
  private String mTranslation;
  private String mHtml;
  private String mTranslationHtml;
  private String fastTranslationHtml;


  public List<String> getColors() {
    return mColors;
  }

  public String getFastTranslationHtml() {
    return fastTranslationHtml;
  }

  public String getHtml() {
    return mHtml;
  }

  public String getLanguage() {
    return mLanguage;
  }

  /**
   * A mystery sender overrides the stored value. When the user is non-null and isMystery() is
   * true, this returns -3 whatever mStyle holds; for example, with mStyle 2 it still returns -3. A
   * null user falls through to mStyle.
   */
  public int getStyle() {
    if (mUser!=null&&mUser.isMystery()){
      return -3;
    }
    return mStyle;
  }

  public String getTranslation() {
    return mTranslation;
  }

  public String getTranslationHtml() {
    return mTranslationHtml;
  }

  public LiveUser getUser() {
    return mUser;
  }

  public void setColors(List<String> colors) {
    mColors = colors;
  }

  public void setFastTranslationHtml(String fastTranslationHtml) {
    this.fastTranslationHtml = fastTranslationHtml;
  }

  public void setHtml(String html) {
    mHtml = html;
  }

  public void setLanguage(String language) {
    mLanguage = language;
  }

  /**
   * The value is stored, but getStyle keeps returning -3 for as long as the user is a mystery one.
   */
  public void setStyle(int style) {
    mStyle = style;
  }

  public void setTranslation(String translation) {
    mTranslation = translation;
  }

  public void setTranslationHtml(String translationHtml) {
    mTranslationHtml = translationHtml;
  }

  public void setUser(LiveUser user) {
    mUser = user;
  }
}
