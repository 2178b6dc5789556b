/*
 * Wraps translation network calls and two locally stored prompt flags. Network methods get a
 * TranslateService from ServiceFactory, wrap their arguments in BaseParam and return its LiveData
 * unchanged. Flag methods use a private preferences file that is opened on first use.
 */
package com.brirovio.dd.vm

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.brirovio.dd.MainApplication
import com.brirovio.dd.data.http.ServiceFactory
import com.brirovio.dd.data.http.param.BaseParam
import com.brirovio.dd.data.http.param.TranslateParam
import com.brirovio.dd.data.http.response.BaseResponse
import com.brirovio.dd.data.http.service.TranslateService
import com.brirovio.dd.data.model.TranslateInfo
import com.brirovio.dd.data.model.TranslateText

class TranslateViewModel : ViewModel() {

  /**
   * Opening waits until a flag is first read or written, and MainApplication's instance must exist
   * by then.
   */
  private val preferencesLazy = lazy { MainApplication.getInstance().getSharedPreferences("translate_sp", Context.MODE_PRIVATE) }
  private val preferences: SharedPreferences get() = preferencesLazy.value

  fun checkTranslate(): LiveData<BaseResponse<TranslateInfo>> =
      ServiceFactory.getService(TranslateService::class.java)
          .checkTranslate(BaseParam())

  /**
   * Arguments go positionally into TranslateParam, so their order must match its constructor.
   */
  fun fetchTranslate(
      translateEnabled: Boolean,
      region: String,
      targetLanguage: String,
      content: String,
      source: String
  ): LiveData<BaseResponse<TranslateText>> =
      ServiceFactory.getService(TranslateService::class.java)
          .fetchTranslate(BaseParam(TranslateParam(translateEnabled, region, targetLanguage, content, source)))

  /**
   * Returns true until some value has been stored under this key.
   */
  fun isGuideShown(): Boolean = preferences.getBoolean("translate_guide", true)

  /**
   * The edit extension without commit=true applies the change asynchronously.
   */
  fun setTranslateGuide(show: Boolean) = preferences.edit { putBoolean("translate_guide", show) }

  /**
   * Like the guide flag, this defaults to true while the key is absent.
   */
  fun isShowTipEnabled(): Boolean = preferences.getBoolean("translate_show_tip", true)

  fun setTranslateShowTip(show: Boolean) = preferences.edit { putBoolean("translate_show_tip", show) }

  companion object {
  }
}
