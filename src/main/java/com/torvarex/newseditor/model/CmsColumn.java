package com.torvarex.newseditor.model;

import com.torvarex.chinamcloudlibrary.model.CrmsColumn;

/**
 * A CMS catalog: the same bean as a CRMS one.
 */
public class CmsColumn extends CrmsColumn {
}
