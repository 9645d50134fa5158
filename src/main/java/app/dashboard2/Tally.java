/*
 * Six integer counters carried as a ServiceResult, each starting at 0. The getters and setters
 * drop the "total" prefix that most fields carry, so getSends reads totalSends. Setters store any
 * int as given, negatives included.
 */
package app.dashboard2;

import app.service.response.ServiceResult;

public class Tally extends ServiceResult
{
	private int	reads			= 0;
	private int	totalWrites		= 0;
	private int	totalDeletes	= 0;
	private int	totalUpdates	= 0;
	private int	totalSends		= 0;
	private int	totalReceives	= 0;

	public int getReceives()
	{
		return totalReceives;
	}

	public int getSends()
	{
		return totalSends;
	}

	public int getReads()
	{
		return reads;
	}

	public int getDeletes()
	{
		return totalDeletes;
	}

	public int getUpdates()
	{
		return totalUpdates;
	}

	public int getWrites()
	{
		return totalWrites;
	}

	public void setReceives(int totalreceives)
	{
		totalReceives = totalreceives;
	}

	public void setSends(int totalsends)
	{
		totalSends = totalsends;
	}

	public void setReads(int reads)
	{
		this.reads = reads;
	}

	public void setDeletes(int totaldeletes)
	{
		totalDeletes = totaldeletes;
	}

	/**
	 * There is no increment method, so a caller adds to a count by reading it, adding, and setting
	 * the sum back.
	 */
	public void setUpdates(int updates)
	{
		totalUpdates = updates;
	}

	public void setWrites(int writes)
	{
		totalWrites = writes;
	}
}
