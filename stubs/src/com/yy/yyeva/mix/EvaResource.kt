// Stand-in for the YYEVA animation player (not served; its video decoder cannot run here): an image or text slot of an animation, named by its tag.
package com.yy.yyeva.mix

class EvaResource(var tag: String = "") {
    var type: EvaSrc.SrcType = EvaSrc.SrcType.UNKNOWN
    var text: String? = null
    var textAlign: String? = null
}
