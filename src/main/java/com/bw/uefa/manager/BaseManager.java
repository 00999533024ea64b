/*
 * Base class for managers that page through local database rows. It holds a page number and a
 * fixed page size of 10, and turns them into a SQL LIMIT clause. load resets to page 0 and then
 * calls the subclass's loadData. readNextPage moves on one page, for the next buildLimitClause.
 */
package com.bw.uefa.manager;

import android.content.Context;

import com.bw.uefa.utils.DbHelper;

public abstract class BaseManager {
	protected final int pageSize = 10; // 每页的大小
	protected int pageOffset = 0; // 当前页的偏移
    /**
     * 加载数据
     */
    protected abstract void loadData(boolean isRefresh);
    
    public void load(boolean isRefresh) {
        this.pageOffset = 0;
        loadData(isRefresh);
    }
    
    public void readNextPage(){
        pageOffset++;
    }  
    
    public void resetLoadOffset(){
        pageOffset=0;
    }  
	
    protected DbHelper dbHelper;
	protected Context context;
	
	public BaseManager(final DbHelper dbHelper, final Context context) {
		this.dbHelper = dbHelper;
		this.context = context;		
	}
	
	/**
	 * 构建limit字句
	 */
	protected String buildLimitClause() {
		// The offset is pageOffset * pageSize, so page 2 gives "LIMIT 20,10": skip 20 rows and
		// take 10.
		return String.format("LIMIT %d,%d", pageOffset * pageSize, pageSize);
	}
}
