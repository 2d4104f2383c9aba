/*
 * Declares a factory that builds a base report compiler for one base report and an optional sub
 * type.
 */
package melvefen.database.reports.config.custom.compiler;

import melvefen.database.reports.config.BaseReportCompiler;
import melvefen.database.reports.config.custom.column.direct.BaseReport;

public interface BaseReportCompilerFactory
{
  BaseReportCompiler createCompiler(BaseReport report, String subType);
}
