/*
 * Response for decoration projects: filter categories plus a company list typed with
 * DecorationList.DecorationCompany.
 */
package com.almera.jianmate.model.response.finddesign;

import com.almera.jianmate.model.response.Result;

import java.util.List;

public class DecorationProjectList extends Result {
    public List<Category> category;
    public List<DecorationList.DecorationCompany> project_company;
}
