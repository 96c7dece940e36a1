/*
 * Reads the column layout of a subtitle Format line, recording the positions of the start, end,
 * style and text fields and the field count. isActive then compares those stored numbers.
 */
package app.subtitle;

import app.common.Assertions;

import android.text.TextUtils;

import app.graphics.BitmapUtils;

public final class AssEventFormat {
  public int startIndex;
  
  public int endIndex;
  
  public int styleIndex;
  
  public int textIndex;
  
  public int fieldCount;
  
  public static AssEventFormat parse(String paramString) {
    // The line must begin with "Format:", which substring(7) removes. The rest is split on commas
    // and each name is trimmed.
    Assertions.checkArgument(paramString.startsWith("Format:"));
    String[] arrayOfString = TextUtils.split(paramString.substring(7), ",");
    int i = -1, j = -1, k = -1, m = -1;
    for (int n = 0; n < arrayOfString.length; n++) {
      String str = BitmapUtils.normalizeKey(arrayOfString[n].trim());
      // Unknown names are ignored, and a repeated name keeps its last position.
      switch (str) {
        case "start":
          i = n;
          break;
        case "end":
          j = n;
          break;
        case "style":
          k = n;
          break;
        case "text":
          m = n;
          break;
      } 
    } 
    // Start, end and text are required, otherwise the result is null, while style may stay -1. If
    // normalizeKey leaves the names unchanged, "Format: layer,start,end,style,text" gives start 1,
    // end 2, style 3, text 4 and fieldCount 5.
    if (i != -1 && j != -1 && m != -1) {
      AssEventFormat assEventFormat = new AssEventFormat();
      assEventFormat.startIndex = i;
      assEventFormat.endIndex = j;
      assEventFormat.styleIndex = k;
      assEventFormat.textIndex = m;
      assEventFormat.fieldCount = arrayOfString.length;
      return assEventFormat;
    } 
    return null;
  }
  
  // startIndex is read as a bit mask of accepted comparison results (1 greater, 2 equal, 4 less)
  public boolean isActive() {
    // Each nonzero 3-bit group checks one pair: bits 0-2 text against end, 4-6 text against style,
    // 8-10 fieldCount against end, 12-14 fieldCount against style. A zero group skips its check.
    // Mask 0x12 with text 4, end 4 and style 3 needs equal (2) then greater (0x10), so it returns
    // true.
    int i = this.startIndex;
    if ((i & 0x7) != 0) {
      int j;
      if (this.textIndex > this.endIndex) {
        j = 1;
      } else if (this.textIndex == this.endIndex) {
        j = 2;
      } else {
        j = 4;
      } 
      if ((i & j) == 0)
        return false; 
    } 
    if ((i & 0x70) != 0) {
      int j;
      if (this.textIndex > this.styleIndex) {
        j = 1;
      } else if (this.textIndex == this.styleIndex) {
        j = 2;
      } else {
        j = 4;
      } 
      if ((i & j << 4) == 0)
        return false; 
    } 
    if ((i & 0x700) != 0) {
      int j;
      if (this.fieldCount > this.endIndex) {
        j = 1;
      } else if (this.fieldCount == this.endIndex) {
        j = 2;
      } else {
        j = 4;
      } 
      if ((i & j << 8) == 0)
        return false; 
    } 
    if ((i & 0x7000) != 0) {
      int j;
      if (this.fieldCount > this.styleIndex) {
        j = 1;
      } else if (this.fieldCount == this.styleIndex) {
        j = 2;
      } else {
        j = 4;
      } 
      if ((i & j << 12) == 0)
        return false; 
    } 
    return true;
  }
}
