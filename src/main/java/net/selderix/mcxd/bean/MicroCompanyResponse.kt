/*
 * Response whose result is a single MicroCompany value fixed at construction.
 */
package net.selderix.mcxd.bean

import net.selderix.mcxd.bean.response.Response

class MicroCompanyResponse(val result: MicroCompany) : Response()
