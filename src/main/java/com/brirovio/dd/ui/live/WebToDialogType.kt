/*
 * Enumerates two dialog choices: an empty dialog and a PK dialog.
 */
package com.brirovio.dd.ui.live

enum class WebToDialogType {
    NoneDialog,//空弹窗
    PkDialog;
}
