/*
 * FileProvider subclass that adds nothing; all behavior is inherited.
 */
package com.lordetor.construction.provider;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
