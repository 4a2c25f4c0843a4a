/*
 * Extends Result with a total count, held as a string, and a list of build log entries that reuses
 * DecorationProjectInfo.BuildLog.
 */
package com.almera.jianmate.model.response.DecorationProject;

import com.almera.jianmate.model.response.Result;

import java.util.List;

public class DecorateLog extends Result {
    public String total_num;
    public List<DecorationProjectInfo.BuildLog> log;
}
