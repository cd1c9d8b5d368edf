package com.Utils;

import java.io.File;

/**
 * 上传的一个文件
 */
public class FormFile {
	public String filname;//文件名
	public File file;//文件
	public String parameterName;//表单字段名
	public String contentType;//内容类型

	public FormFile(String filname, File file, String parameterName, String contentType) {
		this.filname = filname;
		this.file = file;
		this.parameterName = parameterName;
		this.contentType = contentType;
	}
}
