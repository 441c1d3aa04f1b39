package jp.co.quarorex.sppm.device_control;
