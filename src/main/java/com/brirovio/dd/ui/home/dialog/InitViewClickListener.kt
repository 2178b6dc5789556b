/*
 * Any click starts the popup's animated dismissal. The pop field must be set before the first
 * click.
 */
package com.brirovio.dd.ui.home.dialog

import android.view.View

class InitViewClickListener : View.OnClickListener {
    lateinit var pop: CountrySelectPop
    override fun onClick(view: View?) {
        pop.animateDismiss()
    }
}
