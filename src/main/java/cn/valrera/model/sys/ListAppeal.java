/*
 * Binds ListPage to Appeal so a JSON reply can be parsed into a typed page of appeals.
 */
package cn.valrera.model.sys;

import cn.valrera.model.ListPage;

public class ListAppeal extends ListPage<Appeal> {
}
