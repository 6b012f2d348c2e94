package com.ec.report.core.engine.jsonreport;

/**
 * A data area of the sheet that an area builder fills.
 */
public interface DataAreaable {
}
