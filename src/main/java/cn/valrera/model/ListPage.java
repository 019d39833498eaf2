/*
 * Holds one page of a paged query result: the items in list plus page-numbering and navigation
 * fields. The appeal list screen reads list, total and endRow from it to fill its list and end
 * paging.
 */
package cn.valrera.model;

import java.util.List;

public class ListPage<T> {
    public Integer pageNum;

    public Integer pageSize;

    public Integer size;

    public Long startRow;

    public Long endRow;

    public Long total;

    public Integer pages;

    public List<T> list;

    public Integer prePage;

    public Integer nextPage;

    public Boolean isFirstPage;

    public Boolean isLastPage;

    public Boolean hasPreviousPage;

    public Boolean hasNextPage;

    public Integer navigatePages;

    public List<Integer> navigatepageNums;

    public Integer navigateFirstPage;

    public Integer navigateLastPage;

    public Integer firstPage;

    public Integer lastPage;
}
