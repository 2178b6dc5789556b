package com.brirovio.dd.data.model.crazyzoo

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.brirovio.dd.R

object CrazyZooHelper {

    /**
     * Counts 1 to 5 use bubble1, 6 to 49 bubble2, 50 and above bubble3; zero or negative hides the
     * view.
     */
    fun setV1Bubble(times: Int, view: View) {
        if (times > 0) {
            view?.visibility = View.VISIBLE
            if (times in 1..5)
                view?.setBackgroundResource(R.drawable.ic_crazy_zoo_bubble1)
            else if (times in 6..49)
                view?.setBackgroundResource(R.drawable.ic_crazy_zoo_bubble2)
            else
                view?.setBackgroundResource(R.drawable.ic_crazy_zoo_bubble3)
        } else {
            view?.visibility = View.GONE
        }
    }

    /**
     * A string that fails to parse hides the view and resets the background to bubble1.
     */
    fun setV2Bubble(times: String, view: View) {
        try {
            val parsedTimes = times.toFloat()
            if (parsedTimes > 0) {
                view?.visibility = View.VISIBLE
                // Any positive value below 5, such as 4.5, uses bubble1; 5 and above skip bubble2
                // and use bubble3.
                if (parsedTimes < 5)
                    view?.setBackgroundResource(R.drawable.ic_crazy_zoo_bubble1)
                else
                    view?.setBackgroundResource(R.drawable.ic_crazy_zoo_bubble3)
            } else
                view?.visibility = View.GONE
        } catch (e: Exception) {
            view?.visibility = View.GONE
            view?.setBackgroundResource(R.drawable.ic_crazy_zoo_bubble1)
        }
    }

    /*期数，前面补0*/
    fun setZooRound(round: Int, tv: AppCompatTextView) {
        // Pads to three digits, so 7 shows "NO.007" and 42 shows "NO.042"; 100 and above are
        // unpadded.
        var text = round.toString()
        if (round < 10)
            text = "00$round"
        else if (round < 100)
            text = "0$round"
        tv.text = "NO.$text"
    }
}
