package com.ec.core.util;

import org.apache.commons.lang3.StringUtils;

/**
 * The engine's string helpers are commons-lang3's.
 */
public class StringUtil extends StringUtils {
}
