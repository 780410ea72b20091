package com.Team.groups.Service;

/**
 * <p>
 * Description: 服务事件接口类
 */

public interface ServiceEventTypeInterface {
	// 版本检查
		public final static int checkversionforload = 0x10;
		// 加载最新的版本
		public final static int loadnewversion = 0x11;
	}
