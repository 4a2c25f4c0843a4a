/*
 * Response that pairs a list of categories with a list of article summaries taken from
 * DecorationListArticle.
 */
package com.almera.jianmate.model.response;

import com.almera.jianmate.model.response.finddesign.Category;

import java.util.List;

public class DecorationCase extends Result {
    public List<Category> category;
    public List<DecorationListArticle.Article> article;
}
