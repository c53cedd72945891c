<%@ include file="header.jspf" %>
<h1><s:text name="user.linkdata.page.account"/></h1>
<form id="accountForm" action="${ctx}/user/updateUserAccountInfo" method="post" enctype="multipart/form-data">
<input type="hidden" name="account" value="<s:property value="account"/>">
<input type="hidden" name="r" value="<s:property value="r"/>">
<input type="hidden" name="currentUser.userId" value="<s:property value="currentUser.userId"/>">
<p><s:text name="user.linkdata.page.account.account"/>:
<input type="text" name="currentUser.account" value="<s:property value="currentUser.account"/>"> <span id="accountCheck"></span></p>
<p><s:text name="user.linkdata.page.account.language"/>:
<s:select name="currentUser.langCode" value="currentUser.langCode" list="languageList" listKey="code" listValue="code"/></p>
<s:iterator value="languageList" var="lang" status="st">
<p><s:text name="user.linkdata.page.account.name"/> (<s:property value="#lang.code"/>):
<input type="hidden" name="currentUser.nameList[<s:property value="#st.index"/>].langCode" value="<s:property value="#lang.code"/>">
<input type="text" name="currentUser.nameList[<s:property value="#st.index"/>].value" value="<s:iterator value="currentUser.nameList"><s:if test="langCode == #lang.code"><s:property value="value"/></s:if></s:iterator>"></p>
<p><s:text name="user.linkdata.page.account.description"/> (<s:property value="#lang.code"/>):
<input type="hidden" name="currentUser.descriptionList[<s:property value="#st.index"/>].langCode" value="<s:property value="#lang.code"/>">
<textarea name="currentUser.descriptionList[<s:property value="#st.index"/>].value"><s:iterator value="currentUser.descriptionList"><s:if test="langCode == #lang.code"><s:property value="value"/></s:if></s:iterator></textarea></p>
</s:iterator>
<p><s:text name="user.linkdata.page.account.mail"/>:
<input type="text" name="currentUser.mail" value="<s:property value="currentUser.mail"/>"> <span id="mailCheck"></span>
<s:select name="currentUser.mailAccessLevel" value="currentUser.mailAccessLevel" list="accessLevelList" listKey="code" listValue="displayName"/>
<s:if test="currentUser.mail != '' && currentUser.mailConfirmed == ''">
<a id="resend" href="<s:url action="user/resendUserVerificationEmail" namespace="/"><s:param name="account" value="currentUser.account"/></s:url>"><s:text name="user.linkdata.page.account.resend"/></a> <span id="resendAnswer"></span>
</s:if></p>
<p><s:text name="user.linkdata.page.account.belonging"/>:
<input type="text" name="currentUser.belongingTo" value="<s:property value="currentUser.belongingTo"/>">
<s:select name="currentUser.belongingToAccessLevel" value="currentUser.belongingToAccessLevel" list="accessLevelList" listKey="code" listValue="displayName"/></p>
<p><s:text name="user.linkdata.page.tags"/> (<s:text name="user.linkdata.page.account.tags.separator"/>):
<input type="text" name="currentUser.tags" value="<s:property value="currentUser.tags"/>" list="tagNames"><datalist id="tagNames"></datalist></p>
<s:iterator value="currentUser.userSnsList" status="st">
<p><s:text name="user.linkdata.page.account.sns"/> <s:property value="snsId"/>:
<input type="hidden" name="currentUser.userSnsList[<s:property value="#st.index"/>].snsId" value="<s:property value="snsId"/>">
<input type="text" name="currentUser.userSnsList[<s:property value="#st.index"/>].snsUrl" value="<s:property value="snsUrl"/>"></p>
</s:iterator>
<s:set var="refs" value="currentUser.profileReferences"/>
<s:iterator value="#refs" status="st">
<s:set var="ref" value="'currentUser.profileReferences[' + #st.index + ']'"/>
<%@ include file="account_reference.jspf" %>
</s:iterator>
<s:if test="#refs[#refs.size() - 1].author != ''">
<s:set var="ref" value="'currentUser.profileReferences[' + #refs.size() + ']'"/>
<%@ include file="account_reference.jspf" %>
</s:if>
<p><img src="<s:property value="currentUser.userImageUrl"/>" alt="" width="64">
<s:text name="user.linkdata.page.account.image"/>: <input type="file" name="userImage" accept="image/png,image/jpeg,image/gif"> <span id="imageCheck"></span></p>
<p><input type="submit" value="<s:text name="user.linkdata.page.save"/>"></p>
</form>
<script>
var dictionary = <s:property value="dictionary" escapeHtml="false"/>;
(function () {
	var form = document.getElementById('accountForm'), userId = form.elements['currentUser.userId'].value;
	var maxImageSize = <%= org.apache.struts2.dispatcher.Dispatcher.getInstance().getContainer().getInstance(String.class, "struts.multipart.maxSize") %>;
	function text(key) {
		return dictionary['user_linkdata_account_form_' + key];
	}
	function answer(url) {
		return fetch(url).then(function (response) { return response.json(); });
	}
	function query(path, params) {
		return '${ctx}' + path + '?' + new URLSearchParams(params);
	}
	async function available(path, params) {
		return (await answer(query(path, params))).json.available;
	}
	function show(id, message) {
		document.getElementById(id).textContent = message || '';
		return !message;
	}
	// Save: the account's characters, then its availability, the mail and the image size; the form is sent when all pass.
	form.addEventListener('submit', async function (event) {
		event.preventDefault();
		var account = form.elements['currentUser.account'].value, mail = form.elements['currentUser.mail'].value;
		var image = form.elements['userImage'].files[0];
		var accountError = !await available('/user/checkUserAccountForAlphaNumericOnly', { account: account })
			? text(account.trim() ? 'accout_not_alphanumeric_message' : 'enter_valid_account_message')
			: !await available('/user/checkUserAccount', { userId: userId, account: account }) ? text('not_available_message') : '';
		var mailError = mail.trim() && !await available('/user/userEmailExists', { userId: userId, email: mail })
			? text('email_not_available_message') : '';
		var imageError = image && image.size > maxImageSize ? text('image_size_exeeded') : '';
		if (show('accountCheck', accountError) & show('mailCheck', mailError) & show('imageCheck', imageError)) {
			form.submit();
		}
	});
	var resend = document.getElementById('resend');
	if (resend) {
		resend.addEventListener('click', async function (event) {
			event.preventDefault();
			show('resendAnswer', (await answer(resend.href)).json.result
				? '<s:text name="user.linkdata.page.account.resend.done"/>' : '<s:text name="user.linkdata.page.error"/>');
		});
	}
	// Tag suggestions for the last tag of the field, each offered with the tags before it.
	var tags = form.elements['currentUser.tags'];
	tags.addEventListener('input', async function () {
		var parts = tags.value.split('@#'), term = parts.pop().trim(), before = parts.length ? parts.join('@#') + '@#' : '';
		var list = document.getElementById('tagNames');
		list.textContent = '';
		(term ? (await answer(query('/tag/getTagsByName', { term: term }))).json.tags || [] : []).forEach(function (tag) {
			list.appendChild(document.createElement('option')).value = before + tag.tagName;
		});
	});
})();
</script>
</body>
</html>
