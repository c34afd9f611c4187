// Stand-in for NewbieGuide's RelativeGuide (com.app.hubert.guide.model): a layout placed beside a highlight.
package com.app.hubert.guide.model;

public class RelativeGuide {
}
