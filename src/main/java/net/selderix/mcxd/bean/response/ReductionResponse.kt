/*
 * Holds a mutable list of ReductionResult entries, empty by default.
 */
package net.selderix.mcxd.bean.response

class ReductionResponse(var list:MutableList<ReductionResult> = mutableListOf())
