<%@ include file="header.jspf" %>
<h1><img src="<s:property value="currentUser.userImageUrl"/>" alt="" width="64"> <s:property value="currentUser.name"/></h1>
<p><s:property value="currentUser.description"/></p>
<s:if test="currentUser.canShowBelonging()"><p><s:text name="user.linkdata.page.account.belonging"/>: <s:property value="currentUser.belongingTo"/></p></s:if>
<s:if test="currentUser.canShowEmail()"><p><s:text name="user.linkdata.page.account.mail"/>: <s:property value="currentUser.mail"/></p></s:if>
<p><s:text name="user.linkdata.page.tags"/>:
<s:iterator value="currentUser.tagsAsList"><a href="<s:url action="search" namespace="/"><s:param name="category" value="'user'"/><s:param name="keyword" value="top"/></s:url>"><s:property/></a> </s:iterator>
<s:iterator value="currentUser.userSnsList"><s:if test="valid">| <a href="<s:property value="snsUrl"/>"><s:property value="snsUrl"/></a> </s:if></s:iterator>
</p>
<p>
<s:if test="login && loginUserId != currentUser.userId">
<s:if test="currentUser.following"><a id="follow" href="<s:url action="user/unFollowUser" namespace="/"><s:param name="account" value="account"/></s:url>"><s:text name="user.linkdata.page.unfollow"/></a></s:if>
<s:else><a id="follow" href="<s:url action="user/followUser" namespace="/"><s:param name="account" value="account"/></s:url>"><s:text name="user.linkdata.page.follow"/></a></s:else>
</s:if>
</p>
<p>
<a href="${ctx}/user/<s:property value="account"/>/work" data-count="work"><s:text name="user.linkdata.page.tab.work"/></a>
| <a href="<s:url action="user/showUserApps" namespace="/"><s:param name="account" value="account"/></s:url>" data-count="app"><s:text name="user.linkdata.page.tab.app"/></a>
<s:iterator value="{'idea', 'issue', 'org', 'event', 'grant'}" var="tab">
| <a href="<s:url action="user/showUserIdeas" namespace="/"><s:param name="account" value="account"/><s:param name="activeTab" value="#tab"/></s:url>" data-count="<s:property value="#tab"/>"><s:text name="%{'user.linkdata.page.tab.' + #tab}"/></a>
</s:iterator>
| <a href="<s:url action="user/showFollowingUsers" namespace="/"><s:param name="account" value="account"/></s:url>" data-count="following"><s:text name="user.linkdata.page.tab.following"/></a>
| <a href="<s:url action="user/showFollowers" namespace="/"><s:param name="account" value="account"/></s:url>" data-count="follower"><s:text name="user.linkdata.page.tab.follower"/></a>
</p>
<s:if test="activeTab.value != 'user'">
<s:if test="activeTab.workSource"><s:set var="own" value="'/user/' + account + '/work'"/><s:set var="prefer" value="'/user/showUserPreferredData'"/></s:if>
<s:elseif test="activeTab.appSource"><s:set var="own" value="'/user/showUserApps'"/><s:set var="prefer" value="'/user/showUserPreferredApps'"/></s:elseif>
<s:else><s:set var="own" value="'/user/showUserIdeas'"/><s:set var="prefer" value="'/user/showUserPreferredIdeas'"/></s:else>
<p>
<a href="<s:url value="%{#own}"><s:param name="account" value="account"/><s:param name="activeTab" value="activeTab.value"/></s:url>"><s:text name="user.linkdata.page.tab.collaborated"/></a>
| <a href="<s:url value="%{#prefer}"><s:param name="account" value="account"/><s:param name="activeTab" value="activeTab.value"/></s:url>"><s:text name="user.linkdata.page.tab.prefer"/></a>
</p>
</s:if>
<%@ include file="user_list.jspf" %>
<h2><s:text name="user.linkdata.page.news"/></h2>
<iframe src="<s:url action="news/show" namespace="/"><s:param name="account" value="account"/><s:param name="currentShowingContext" value="activeTab.value"/></s:url>" width="600" height="300"></iframe>
<s:if test="mailMessage != null">
<h2><s:text name="user.linkdata.common.message.title.user"/></h2>
<form id="messageForm" action="${ctx}/message/sendMailMessageToUser" method="post">
<input type="hidden" name="userAccount" value="<s:property value="account"/>">
<input type="hidden" name="referer" value="<s:property value="systemUrl"/>user/<s:property value="account"/>/work">
<p><s:text name="user.linkdata.page.message.name"/>: <input type="text" name="mailMessage.sender.name" value="<s:property value="mailMessage.sender.name"/>"></p>
<p><s:text name="user.linkdata.page.message.mail"/>: <input type="text" name="mailMessage.sender.email" value="<s:property value="mailMessage.sender.email"/>"></p>
<p><s:text name="user.linkdata.page.message.subject"/>: <input type="text" name="mailMessage.subject"></p>
<p><textarea name="mailMessage.text" rows="5" cols="60"></textarea></p>
<s:property value="mailMessage.captchaHtml" escapeHtml="false"/>
<input type="hidden" name="captcha.challenge" value="">
<p><s:text name="user.linkdata.page.message.captcha"/>: <input type="text" name="captcha.response"></p>
<p><input type="submit" value="<s:text name="user.linkdata.page.message.send"/>"></p>
</form>
<p id="messageAnswer"></p>
</s:if>
<script>
(function () {
	var account = encodeURIComponent('<s:property value="account" escapeJavaScript="true"/>');
	function answer(url, options) {
		return fetch(url, options).then(function (response) { return response.json(); });
	}
	function showCount(tab, count) {
		var link = document.querySelector('[data-count="' + tab + '"]');
		link.textContent = link.textContent.replace(/ \(\d+\)$/, '') + ' (' + count + ')';
	}
	// Each tab shows its count: the follow counts, and the main count of each work, app and idea tab.
	async function showCounts() {
		var users = (await answer('${ctx}/user/getUserCounts?account=' + account)).json.count.user;
		showCount('following', users.following);
		showCount('follower', users.follower);
		for (var part of ['Data', 'App', 'Idea']) {
			var counts = (await answer('${ctx}/user/getUser' + part + 'Counts?account=' + account)).json;
			(counts.list || [counts]).forEach(function (entry) {
				for (var tab in entry.count) {
					showCount(tab, entry.count[tab].main);
				}
			});
		}
	}
	showCounts();
	var follow = document.getElementById('follow');
	if (follow) {
		follow.addEventListener('click', async function (event) {
			event.preventDefault();
			if ((await answer(follow.href)).status === 'success') {
				var following = follow.href.indexOf('/unFollowUser') < 0;
				follow.href = follow.href.replace(following ? '/followUser' : '/unFollowUser', following ? '/unFollowUser' : '/followUser');
				follow.textContent = following ? '<s:text name="user.linkdata.page.unfollow"/>' : '<s:text name="user.linkdata.page.follow"/>';
				showCounts();
			}
		});
	}
	var message = document.getElementById('messageForm');
	if (message) {
		message.addEventListener('submit', async function (event) {
			event.preventDefault();
			var sent = await answer(message.action, { method: 'POST', body: new URLSearchParams(new FormData(message)) });
			document.getElementById('messageAnswer').textContent = sent.status === 'success'
				? '<s:text name="user.linkdata.common.message.tosender.subject"/>' : sent.json.msg || '<s:text name="user.linkdata.page.error"/>';
		});
	}
})();
</script>
</body>
</html>
