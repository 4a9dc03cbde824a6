/*
 * Supplies one required-entry row, naming RegularReportServlet and "/RegularReport", for the base
 * class's config check.
 */
package com.dc.bicenter.frontend.web.selfcheck;

import com.dc.bicenter.frontend.web.app.config.WebXmlCheckerBase;

public class FreereportWebXmlChecker extends WebXmlCheckerBase {

	@Override
	protected String[][] getMusthave() {
		return new String[][] {
				{"", "com.dc.bicenter.frontend.web.RegularReportServlet", "/RegularReport", ""},
		};
	}

}
