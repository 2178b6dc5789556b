// Stand-in for the YYEVA animation player (not served; its video decoder cannot run here): where an animation view gets the images and texts of its slots.
package com.yy.yyeva.inter

import android.graphics.Bitmap
import com.yy.yyeva.mix.EvaResource
import com.yy.yyeva.mix.EvaSrc

interface IEvaFetchResource {
    fun setImage(resource: EvaResource, result: (Bitmap?, EvaSrc.FitType?) -> Unit)

    fun setText(resource: EvaResource, result: (EvaResource) -> Unit)

    fun releaseSrc(resources: MutableList<EvaResource>)
}
