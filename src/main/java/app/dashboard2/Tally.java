package app.dashboard2;

import app.service.response.ServiceResult;

/**
 * Six integer tallies that all start at 0. Setters store the value as given, with no check for
 * negatives.
 */
public class Tally extends ServiceResult
{
	private int	reads			= 0;
	private int	totalReads		= 0;
	private int	totalDeletes	= 0;
	private int	totalUpdates	= 0;
	private int	totalSends		= 0;
	private int	totalReceives	= 0;

	public int getTotalReceives()
	{
		return totalReceives;
	}

	public int getTotalSends()
	{
		return totalSends;
	}

	public int getReads()
	{
		return reads;
	}

	public int getTotalDeletes()
	{
		return totalDeletes;
	}

	public int getTotalUpdates()
	{
		return totalUpdates;
	}

	public int getTotalReads()
	{
		return totalReads;
	}

	public void setTotalReceives(int totalreceives)
	{
		totalReceives = totalreceives;
	}

	public void setTotalSends(int totalsends)
	{
		totalSends = totalsends;
	}

	public void setReads(int reads)
	{
		this.reads = reads;
	}

	public void setTotalDeletes(int totaldeletes)
	{
		totalDeletes = totaldeletes;
	}

	public void setTotalUpdates(int i)
	{
		totalUpdates = i;
	}

	public void setTotalReads(int i)
	{
		totalReads = i;
	}
}
