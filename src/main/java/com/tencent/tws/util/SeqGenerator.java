/*
 * Hands out sequence numbers from one process-wide instance. Each number counts up within the
 * range set by setRange and wraps back to the minimum after the maximum. setRange and genSeq share
 * m_oRangeLock, so a range change and a number generation never interleave.
 */
package com.tencent.tws.util;

/*
 * SeqGenerator is used to generate seq, recycling within the range set by setRange
 *
 * */

public class SeqGenerator {
	public static final int INVALID_SEQ = -1;
	
	private static Object g_lock = new Object();
	private static SeqGenerator g_instance = null;
	
	private Object m_oRangeLock = new Object();
	private long m_nMinSeq; //min seq will be assigned to m_nCurSeq if CurSeq is bigger than m_nMaxSeq 
	private long m_nMaxSeq;
	private long m_nCurSeq = INVALID_SEQ;
	
	//make sure there is only one instance for one process
	public static SeqGenerator getInstance() {
		if (null == g_instance) {
			synchronized(SeqGenerator.g_lock) {
				if (null == g_instance) {
					g_instance = new SeqGenerator();
				}
			}
		}
		
		return g_instance;
	}
	
	private SeqGenerator() {
	}
	
	/**
	 * The current value is clamped into the new range. For example, setRange(0, 10) on a fresh
	 * instance moves -1 to 0, and the first genSeq then returns 1.
	 */
	public void setRange(long nMinSeq, long nMaxSeq) {
		synchronized(m_oRangeLock) {
			m_nMaxSeq = nMaxSeq;
			m_nMinSeq = nMinSeq;
			
			//check ensure that m_nCurSeq is in proper range
			if (m_nCurSeq > m_nMaxSeq) {
				m_nCurSeq = m_nMaxSeq;
			}
			
			if (m_nCurSeq < m_nMinSeq) {
				m_nCurSeq = m_nMinSeq;
			}
		}
	}
	
	public long genSeq() {
		synchronized(m_oRangeLock) {
			// With range 1..3, the increment after 3 gives 4, which exceeds the maximum, so 1 is
			// returned.
			m_nCurSeq++;
			
			if (m_nCurSeq > m_nMaxSeq) {
				m_nCurSeq = m_nMinSeq;
			}
			
			return m_nCurSeq;
		}
	}
	

}
