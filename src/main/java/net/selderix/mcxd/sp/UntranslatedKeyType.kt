package net.selderix.mcxd.sp

import com.google.gson.reflect.TypeToken

import net.selderix.mcxd.bean.UploadLanguageBean

/**
 *未翻译key
 */
class UntranslatedKeyType : TypeToken<Set<UploadLanguageBean>>()
