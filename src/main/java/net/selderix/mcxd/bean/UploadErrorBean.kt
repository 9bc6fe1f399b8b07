/*
 * Error report type and data, with token, ids, app_version, app_pid and lang as strings.
 */
package net.selderix.mcxd.bean

class UploadErrorBean(
    var type: String,
    var data: String,
    var maskToken: String,
    var companyId: String,
    var staffId: String,
    var app_version: String,
    var app_pid: String,
    var lang: String
)
